package org.jwebsocket.api;

/**
 * Stand-in for jWebSocket's packet: the text of one WebSocket message.
 */
public class WebSocketPacket {

	private String string;

	public WebSocketPacket(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}
}
