package org.jwebsocket.listener;

import org.jwebsocket.api.WebSocketPacket;
import org.jwebsocket.kit.WebSocketServerEvent;
import org.jwebsocket.token.Token;

/**
 * Stand-in for jWebSocket's token listener, told of each connection, message and close of a token
 * server.
 */
public interface WebSocketServerTokenListener {

	void processOpened(WebSocketServerEvent event);

	void processPacket(WebSocketServerEvent event, WebSocketPacket packet);

	void processToken(WebSocketServerTokenEvent event, Token token);

	void processClosed(WebSocketServerEvent event);
}
