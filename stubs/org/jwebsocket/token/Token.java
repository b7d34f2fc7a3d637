package org.jwebsocket.token;

import org.json.JSONObject;

/**
 * Stand-in for jWebSocket's token: a JSON object whose "ns" and "type" name it.
 */
public class Token {

	private JSONObject json;

	public Token(JSONObject json) {
		this.json = json;
	}

	public String getNS() {
		return json.optString("ns", null);
	}

	public String getType() {
		return json.optString("type", null);
	}

	public void setString(String key, String value) {
		json.put(key, value);
	}

	public void setBoolean(String key, boolean value) {
		json.put(key, value);
	}

	public String toString() {
		return json.toString();
	}
}
