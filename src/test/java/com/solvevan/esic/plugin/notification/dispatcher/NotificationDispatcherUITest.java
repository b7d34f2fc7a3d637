/*
 * Starts the notification dispatcher window once for the whole class, against a temporary
 * configuration folder whose notification/jWebSocket.properties names one server "ts0" on a free
 * port. Each test then checks behaviour through the text of the window's log pane and through
 * WebSocket clients. All tests share one window, one server and one growing log, so each test
 * notes the log length before acting and only looks at text written after it. Tests that stop the
 * server or clear the configuration property restart it in a finally block, so later tests still
 * find it running. Each Client puts every message it receives in a queue, and tests poll that
 * queue with a timeout.
 */
package com.solvevan.esic.plugin.notification.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.client.ParametreNotification;
import com.solvevan.esic.plugin.notification.dispatcher.serveur.JWSServeur;

import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.jwebsocket.factory.JWebSocketFactory;
import org.jwebsocket.instance.JWebSocketInstance;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.LoggerFactory;

/**
 * Opens the real window, talks to its server with WebSocket clients and reads the log panel
 * through its Swing components.
 */
public class NotificationDispatcherUITest {

	/**
	 * The stubbed ConfigurationManager reads the configuration directory from this system property
	 * and returns null when it is unset.
	 */
	private static final String PROPRIETE = "esic.configuration.environnement";
	private static File conf;
	/**
	 * Free port chosen during setup; it is written into the properties file and used by every
	 * Client to connect.
	 */
	private static int port;

	@BeforeClass
	public static void ouvrirFenetre() throws Exception {
		conf = Files.createTempDirectory("conf").toFile();
		new File(conf, "notification").mkdir();
		// Binding port 0 lets the system pick a free port; the socket is closed at once so that
		// the server can bind the same port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// One line "ts0=port": the factory stub starts one token server per line, and tests look
		// that server up by the id ts0.
		Files.writeString(new File(conf, "notification/jWebSocket.properties").toPath(), "ts0=" + port);
		// Set before main so that the window finds the configuration directory;
		// demarrageEtArretSelonLeStatut clears it and then sets it again.
		System.setProperty(PROPRIETE, conf.getPath());
		NotificationDispatcherUI.main(new String[0]);
		// Waiting from offset 0 for the start message makes every test begin with the server
		// already listening.
		attendre("Demarrage du serveur de Web Socket ...[OK]", 0);
	}

	private static String texte() {
		// Relies on the log pane being the first component of the content pane, wrapped in a
		// scroll pane; changing that layout breaks every helper that reads the log.
		JScrollPane scrollPane = (JScrollPane) NotificationDispatcherUI.getInstance().getContentPane().getComponent(0);
		return ((JTextPane) scrollPane.getViewport().getView()).getText();
	}

	private static void attendre(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times at 100 ms intervals, about ten seconds, and returns without error
		// on timeout, so callers must assert the condition themselves.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * Waits for the text in the panel past the given position, and returns the panel's text past it.
	 */
	private static String attendre(String attendu, int depuis) throws InterruptedException {
		// indexOf with a start offset ignores text logged before the test acted, so an identical
		// message from an earlier test cannot satisfy the wait.
		attendre(() -> texte().indexOf(attendu, depuis) >= 0);
		// Returning only the text after depuis lets callers split or search it without matching
		// output from earlier tests.
		String texte = texte().substring(depuis);
		assertTrue(texte, texte.contains(attendu));
		return texte;
	}

	private static Client connecter() throws Exception {
		Client client = new Client();
		// connectBlocking returns false rather than throwing when the handshake does not finish
		// within five seconds, hence the assert.
		assertTrue(client.connectBlocking(5, TimeUnit.SECONDS));
		return client;
	}

	@Test
	public void demarrageOuvreLaFenetreEtLeServeur() throws Exception {
		NotificationDispatcherUI ui = NotificationDispatcherUI.getInstance();
		assertTrue(ui.isShowing());
		assertEquals("F0030-NotificationDispatcher", ui.getTitle());
		String texte = texte();
		assertTrue(texte, texte.contains("UI > Bienvenue dans le plugin de notification ESIC."));
		assertTrue(texte, texte.contains("UI > Repertoire de configuration : " + conf.getPath() + "/notification"));
		// Connecting proves that the server accepts clients, not only that its start message was
		// logged.
		connecter().closeBlocking();
	}

	@Test
	public void connexionDUneFonction() throws Exception {
		// The offset is taken before connecting, so that the connection message falls in the
		// checked text.
		int depuis = texte().length();
		Client client = connecter();
		attendre("Serveur > Connexion d'une nouvelle fonction", depuis);
		client.closeBlocking();
	}

	@Test
	public void receptionDesTokensDesNamespacesConnus() throws Exception {
		Client client = connecter();
		// The offset is taken after connecting, so the connection line does not enter the checked
		// text.
		int depuis = texte().length();
		// The first message is not JSON, so the TokenServer stub hands it over as a packet with no
		// token. Only the last message has the namespace com.solvevan.esic together with a type,
		// and the asserts below expect exactly one logged token.
		client.send("pas du JSON");
		client.send("{\"ns\":\"autre\",\"type\":\"hello\"}");
		client.send("{\"ns\":\"com.solvevan.esic\"}");
		client.send("{\"ns\":\"com.solvevan.esic\",\"type\":\"hello\"}");
		String texte = attendre("Reception > {", depuis);
		String[] lignes = texte.split("Reception > ");
		// Splitting on the marker gives the text before the first token plus one part per logged
		// token, so a length of 2 means exactly one token was logged.
		assertEquals(texte, 2, lignes.length);
		JSONObject token = new JSONObject(lignes[1].trim());
		assertEquals("com.solvevan.esic", token.getString("ns"));
		assertEquals("hello", token.getString("type"));
		client.closeBlocking();
	}

	@Test
	public void notificationATousLesClients() throws Exception {
		Client[] clients = { connecter(), connecter() };
		// Waits until the ts0 server lists both connections, so that both clients are registered
		// on the server side before the broadcast is sent.
		attendre(() -> JWebSocketFactory.getServer("ts0").getAllConnectors().size() == 2);
		JWSServeur.getInstance().notifierATous(new ContexteESIC("F0010", "MAJ", "CLI", "42",
				Arrays.asList(new ParametreNotification("a", "1"), new ParametreNotification("b", "2"))));
		// JSONObject.similar compares keys and values in any order. eventParameters is a string of
		// single-quoted pairs, not a nested object: parameters a=1 and b=2 give {'a' : '1','b' :
		// '2'}.
		JSONObject attendu = new JSONObject("{ns:'org.jwebsocket.plugins.system', type:'broadcast', responseRequested:false,"
				+ " fonction:'ESIC', sender:'ESIC-JWServeur', fonctionEmettrice:'F0010', actionEmettrice:'MAJ',"
				+ " codeTypeActeur:'CLI', numInterne:'42', eventParameters:\"{'a' : '1','b' : '2'}\"}");
		for (Client client : clients) {
			String message = client.messages.poll(5, TimeUnit.SECONDS);
			assertTrue(message, attendu.similar(new JSONObject(message)));
		}
		JWSServeur.getInstance().notifierATous(new ContexteESIC("F0010", "MAJ", "CLI", "42", null));
		// A null parameter list yields the string "{}".
		assertEquals("{}", new JSONObject(clients[0].messages.poll(5, TimeUnit.SECONDS)).getString("eventParameters"));
		// The key contains a quote and the value contains a backslash and braces. Parsing
		// eventParameters back as JSON must still give the value {a\b} unchanged.
		JWSServeur.getInstance().notifierATous(new ContexteESIC("F0010", "MAJ", "CLI", "42",
				Arrays.asList(new ParametreNotification("l'id", "{a\\b}"))));
		String parametres = new JSONObject(clients[0].messages.poll(5, TimeUnit.SECONDS)).getString("eventParameters");
		assertEquals("{a\\b}", new JSONObject(parametres).getString("l'id"));
		int depuis = texte().length();
		// A null context only produces a log line; the 200 ms poll below then shows that no
		// message reached the client.
		JWSServeur.getInstance().notifierATous(null);
		attendre("Serveur > Impossible de notifier un message null", depuis);
		assertNull(clients[0].messages.poll(200, TimeUnit.MILLISECONDS));
		for (Client client : clients) {
			client.closeBlocking();
		}
	}

	@Test
	public void fermetureArreteLeServeur() throws Exception {
		NotificationDispatcherUI ui = NotificationDispatcherUI.getInstance();
		Client client = connecter();
		int depuis = texte().length();
		try {
			// The closing event is dispatched on the event thread, as a user's click would be, and
			// invokeAndWait returns once the window's listeners have run.
			SwingUtilities.invokeAndWait(() -> ui.dispatchEvent(new WindowEvent(ui, WindowEvent.WINDOW_CLOSING)));
			attendre("Arret du serveur de Web Socket ...[OK]", depuis);
			assertFalse(ui.isShowing());
			attendre(client::isClosed);
			assertTrue(client.isClosed());
			// A fresh client failing to connect within two seconds shows that the port no longer
			// listens.
			assertFalse(new Client().connectBlocking(2, TimeUnit.SECONDS));
		} finally {
			// Showing the window again and restarting the server keep later tests working, since
			// the whole class shares both.
			SwingUtilities.invokeAndWait(() -> ui.setVisible(true));
			JWSServeur.getInstance().start();
		}
	}

	@Test
	public void demarrageEtArretSelonLeStatut() throws Exception {
		int depuis = texte().length();
		// The server is already running, so start only logs that fact.
		JWSServeur.getInstance().start();
		attendre("UI > Le serveur de Web Socket est deja en cours d'execution.", depuis);
		JWSServeur.getInstance().stop();
		// With the server stopped and the property cleared, start finds no configuration: the
		// status stays 0, and stop then reports that the server is not running.
		System.clearProperty(PROPRIETE);
		try {
			depuis = texte().length();
			JWSServeur.getInstance().start();
			assertEquals(0, JWebSocketInstance.getStatus());
			JWSServeur.getInstance().stop();
			String texte = attendre("UI > Le serveur de Web Socket n'est pas en cours d'execution.", depuis);
			// Confirms that this second start did not believe a server was running.
			assertFalse(texte, texte.contains("deja en cours"));
		} finally {
			System.setProperty(PROPRIETE, conf.getPath());
			JWSServeur.getInstance().start();
		}
	}

	@Test
	public void journalDansLePanneau() throws Exception {
		int depuis = texte().length();
		// Both log4j and slf4j messages must reach the pane with the prefix "Serveur > [INFO]", so
		// both logging APIs are checked.
		Logger.getLogger(NotificationDispatcherUITest.class).info("par log4j");
		LoggerFactory.getLogger(NotificationDispatcherUITest.class).info("par slf4j");
		attendre("Serveur > [INFO] par log4j\n", depuis);
		attendre("Serveur > [INFO] par slf4j\n", depuis);
	}

	/**
	 * Test client that keeps every text message it receives; its other callbacks do nothing.
	 */
	private static class Client extends WebSocketClient {

		/**
		 * The queue is filled by the client's own thread while the test thread polls it with
		 * timeouts.
		 */
		private BlockingQueue<String> messages = new LinkedBlockingQueue<>();

		Client() throws Exception {
			super(new URI("ws://localhost:" + port));
		}

		public void onOpen(ServerHandshake handshake) {
		}

		public void onMessage(String message) {
			messages.add(message);
		}

		public void onClose(int code, String raison, boolean distant) {
		}

		public void onError(Exception e) {
		}
	}
}
