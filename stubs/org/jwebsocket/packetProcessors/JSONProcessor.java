package org.jwebsocket.packetProcessors;

import org.jwebsocket.api.WebSocketPacket;
import org.jwebsocket.token.Token;

/**
 * Stand-in for jWebSocket's JSON processor: a token becomes a packet holding its JSON text.
 */
public class JSONProcessor {

	public static WebSocketPacket tokenToPacket(Token token) {
		return new WebSocketPacket(token.toString());
	}
}
