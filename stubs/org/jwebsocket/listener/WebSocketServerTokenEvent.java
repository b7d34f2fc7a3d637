package org.jwebsocket.listener;

import org.jwebsocket.kit.WebSocketServerEvent;

/**
 * Stand-in for jWebSocket's token event: a token came from a client.
 */
public class WebSocketServerTokenEvent extends WebSocketServerEvent {
}
