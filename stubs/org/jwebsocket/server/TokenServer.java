package org.jwebsocket.server;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;
import org.jwebsocket.api.WebSocketConnector;
import org.jwebsocket.api.WebSocketPacket;
import org.jwebsocket.kit.WebSocketServerEvent;
import org.jwebsocket.listener.WebSocketServerTokenEvent;
import org.jwebsocket.listener.WebSocketServerTokenListener;
import org.jwebsocket.token.Token;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for jWebSocket's token server, on Java-WebSocket: each text message goes to the
 * listeners as a packet and, when it is a JSON object, as a token.
 */
public class TokenServer extends WebSocketServer {

	private static final Logger LOGGER = LoggerFactory.getLogger(TokenServer.class);
	private String id;
	private List<WebSocketServerTokenListener> listeners = new CopyOnWriteArrayList<>();
	private CountDownLatch demarrage = new CountDownLatch(1);

	public TokenServer(String id, int port) {
		super(new InetSocketAddress(port));
		this.id = id;
		this.setReuseAddr(true);
	}

	public void addListener(WebSocketServerTokenListener listener) {
		listeners.add(listener);
	}

	public Map<WebSocket, WebSocketConnector> getAllConnectors() {
		Map<WebSocket, WebSocketConnector> connectors = new HashMap<>();
		for (WebSocket connexion : getConnections()) {
			connectors.put(connexion, new WebSocketConnector(connexion));
		}
		return connectors;
	}

	/**
	 * Waits until the server listens, or has failed to.
	 */
	public void attendreDemarrage() throws InterruptedException {
		demarrage.await(10, TimeUnit.SECONDS);
	}

	public void onStart() {
		LOGGER.info("Serveur " + id + " a l'ecoute sur le port " + getPort());
		demarrage.countDown();
	}

	public void onOpen(WebSocket connexion, ClientHandshake handshake) {
		for (WebSocketServerTokenListener listener : listeners) {
			// Every event is created empty in this stub, so listeners cannot tell which connector
			// or server it concerns, unlike jWebSocket, whose events carry the connector and the
			// server.
			listener.processOpened(new WebSocketServerEvent());
		}
	}

	public void onMessage(WebSocket connexion, String message) {
		WebSocketPacket packet = new WebSocketPacket(message);
		Token token = null;
		try {
			token = new Token(new JSONObject(message));
		} catch (JSONException e) {
		}
		for (WebSocketServerTokenListener listener : listeners) {
			listener.processPacket(new WebSocketServerEvent(), packet);
			if (token != null) {
				listener.processToken(new WebSocketServerTokenEvent(), token);
			}
		}
	}

	public void onClose(WebSocket connexion, int code, String raison, boolean distant) {
		for (WebSocketServerTokenListener listener : listeners) {
			listener.processClosed(new WebSocketServerEvent());
		}
	}

	public void onError(WebSocket connexion, Exception e) {
		LOGGER.error("Erreur du serveur " + id + " : " + e);
		demarrage.countDown();
	}
}
