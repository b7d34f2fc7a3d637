package org.jwebsocket.factory;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jwebsocket.config.JWebSocketConfig;
import org.jwebsocket.instance.JWebSocketInstance;
import org.jwebsocket.server.TokenServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for jWebSocket's factory, on Java-WebSocket: starts one token server for each line
 * "id=port" of jWebSocket.properties in the home folder.
 */
public class JWebSocketFactory {

	private static final Logger LOGGER = LoggerFactory.getLogger(JWebSocketFactory.class);
	private static Map<String, TokenServer> servers = new HashMap<>();

	public static void printCopyrightToConsole() {
		System.out.println("jWebSocket : remplacement (stubs/) sur Java-WebSocket");
	}

	public static void start() {
		Properties properties = new Properties();
		// In this stub, servers come from "id=port" lines of jWebSocket.properties, unlike
		// jWebSocket, which reads its server configuration from jWebSocket.xml.
		try (Reader reader = new FileReader(new File(JWebSocketConfig.getHome(), "jWebSocket.properties"))) {
			properties.load(reader);
			for (String id : properties.stringPropertyNames()) {
				TokenServer server = new TokenServer(id, Integer.parseInt(properties.getProperty(id)));
				servers.put(id, server);
				server.start();
				server.attendreDemarrage();
			}
			JWebSocketInstance.setStatus(1);
		} catch (IOException | InterruptedException e) {
			LOGGER.error("Demarrage impossible : " + e);
		}
	}

	public static void stop() {
		for (TokenServer server : servers.values()) {
			try {
				server.stop();
			} catch (InterruptedException e) {
				LOGGER.error("Arret impossible : " + e);
			}
		}
		servers.clear();
		JWebSocketInstance.setStatus(0);
	}

	public static TokenServer getServer(String id) {
		return servers.get(id);
	}
}
