package org.jwebsocket.instance;

/**
 * Stand-in for jWebSocket's instance status: 0 when stopped.
 */
public class JWebSocketInstance {

	private static int status = 0;

	public static int getStatus() {
		return status;
	}

	public static void setStatus(int pStatus) {
		status = pStatus;
	}
}
