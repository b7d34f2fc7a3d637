package org.jwebsocket.api;

import org.java_websocket.WebSocket;

/**
 * Stand-in for jWebSocket's connector: one connected client of a token server.
 */
public class WebSocketConnector {

	private WebSocket connexion;

	public WebSocketConnector(WebSocket connexion) {
		this.connexion = connexion;
	}

	public void sendPacket(WebSocketPacket packet) {
		connexion.send(packet.getString());
	}
}
