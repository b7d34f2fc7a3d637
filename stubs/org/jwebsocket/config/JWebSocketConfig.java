package org.jwebsocket.config;

import java.util.Arrays;

/**
 * Stand-in for jWebSocket's configuration: remembers the home folder given after "-home".
 */
public class JWebSocketConfig {

	private static String home = null;

	public static void initForConsoleApp(String[] args) {
		int index = Arrays.asList(args).indexOf("-home");
		if (index >= 0 && index + 1 < args.length) {
			home = args[index + 1];
		}
	}

	public static String getHome() {
		return home;
	}
}
