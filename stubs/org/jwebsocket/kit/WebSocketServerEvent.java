package org.jwebsocket.kit;

/**
 * Stand-in for jWebSocket's server event: a connection opened, a packet came or it closed.
 */
public class WebSocketServerEvent {
}
