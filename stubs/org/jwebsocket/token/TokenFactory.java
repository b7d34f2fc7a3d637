package org.jwebsocket.token;

import org.json.JSONObject;

/**
 * Stand-in for jWebSocket's token factory.
 */
public class TokenFactory {

	public static Token createToken(String ns, String type) {
		Token token = new Token(new JSONObject());
		token.setString("ns", ns);
		token.setString("type", type);
		return token;
	}
}
