/*
 * Singleton wrapper around the jWebSocket engine. start boots the engine from the environment
 * configuration directory and attaches the token listener, and stop shuts it down. notifierATous
 * builds one broadcast token from a ContexteESIC and pushes it to every connected client. start
 * and stop both check the engine's global status first, so repeated calls only write a message to
 * the log panel. Steps and failures are reported to the log panel rather than thrown.
 */
package com.solvevan.esic.plugin.notification.dispatcher.serveur;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.client.ParametreNotification;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;
import com.solvevan.esic.plugin.notification.dispatcher.panels.LogEventsPanel;
import com.solvevan.esic.plugin.notification.dispatcher.serveur.tokenlistener.NotificationDispatcherTokenListener;

import java.util.Collection;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.jwebsocket.api.WebSocketConnector;
import org.jwebsocket.config.JWebSocketConfig;
import org.jwebsocket.factory.JWebSocketFactory;
import org.jwebsocket.instance.JWebSocketInstance;
import org.jwebsocket.packetProcessors.JSONProcessor;
import org.jwebsocket.token.Token;
import org.jwebsocket.token.TokenFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JWSServeur {

	private static JWSServeur instance = null;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(JWSServeur.class);

	private JWSServeur() {
	}

	public void start() {
		// Statut 0 : serveur arrete
		if (JWebSocketInstance.getStatus() == 0) {
			// With no service configuration the path stays empty. The empty path is still logged,
			// and the engine is not started.
			String pathConfiguration = "";
				ServiceConfiguration serviceConf = ConfigurationManager
						.getInstance().getServiceConfiguration();
				if ( serviceConf != null )
					pathConfiguration = serviceConf.getRepertoireConfigurationEnvironnement()
						+ "/notification";
			LogEventsPanel.getInstance().logMessage(
					"Repertoire de configuration : " + pathConfiguration);
			if (StringUtils.isNotEmpty(pathConfiguration)) {

				LogEventsPanel.getInstance().logMessage(
						"Demarrage du serveur de Web Socket ...");
				// The engine reads its configuration from the notification subfolder of the
				// environment directory, passed as the -home argument. This runs before
				// JWebSocketFactory.start so the engine starts with that home.
				JWebSocketConfig.initForConsoleApp(new String[] { "-home",
						pathConfiguration });
				// print out copyright message to console
				JWebSocketFactory.printCopyrightToConsole();

				// start JWebSocket application
				JWebSocketFactory.start();
                // Incoming tokens on the server with id ts0 go to the dispatcher's listener, which
                // logs them. notifierATous uses the same id to reach the clients.
                JWebSocketFactory.getServer("ts0").addListener(new NotificationDispatcherTokenListener());
				LogEventsPanel.getInstance().logMessage(
						"Demarrage du serveur de Web Socket ...[OK]");
			}
		} else {
			LogEventsPanel
					.getInstance()
					.logMessage(
							"Le serveur de Web Socket est deja en cours d'execution.");
		}
	}

	public void stop() {
		// Any status other than 0 counts as running and leads to a full factory stop.
		if (JWebSocketInstance.getStatus() != 0) {
			LogEventsPanel.getInstance().logMessage(
					"Arret du serveur de Web Socket ...");
			JWebSocketFactory.stop();
			LogEventsPanel.getInstance().logMessage(
					"Arret du serveur de Web Socket ...[OK]");
		} else {
			LogEventsPanel.getInstance().logMessage(
					"Le serveur de Web Socket n'est pas en cours d'execution.");
		}
	}

	public static JWSServeur getInstance() {
		if (instance == null) {
			instance = new JWSServeur();
		}
		return instance;
	}

	public void notifierATous(ContexteESIC contexteESIC) {
		if (contexteESIC != null) {
			try {
				LogEventsPanel.getInstance().logMessage(
						"Notification à tous du message : " + contexteESIC,
						LogEventsPanel.MessageStyle.SERVEUR);
				// The token uses the system plugin's broadcast type with no response requested.
				// The other fields identify the sender and copy the emitting function, action,
				// client type and internal client id from the context.
				Token lToken = TokenFactory
						.createToken("org.jwebsocket.plugins.system",
								"broadcast");
				lToken.setBoolean("responseRequested", false);
				lToken.setString("fonction", "ESIC");
				lToken.setString("sender", "ESIC-JWServeur");
				lToken.setString("fonctionEmettrice",
						contexteESIC.getIdFonction());
				lToken.setString("actionEmettrice",
						contexteESIC.getActionNotification());
				lToken.setString("codeTypeActeur", contexteESIC.getTypeClient());
				lToken.setString("numInterne",
						contexteESIC.getIdTechniqueClient());

				// The parameters are built by hand, keys and values escaped. A null list and an empty
				// list both give "{}". Keys a=1 and b=2 give "{'a' : '1','b' : '2'}".
				String lParametresJSONFormat = "{}";
				if (contexteESIC.getParametresNotification() != null) {
					lParametresJSONFormat = "{";
					for (ParametreNotification parametreNotification : contexteESIC
							.getParametresNotification()) {
						lParametresJSONFormat += "'"
								+ StringEscapeUtils.escapeJavaScript(parametreNotification.getCle()) + "' : '"
								+ StringEscapeUtils.escapeJavaScript(parametreNotification.getValeur()) + "',";
					}
					// Suppression de la virgule de fin
					if (lParametresJSONFormat.endsWith(",")) {
						lParametresJSONFormat = lParametresJSONFormat.substring(0,
								lParametresJSONFormat.length() - 1);
					}

					lParametresJSONFormat += "}";
				}
				lToken.setString("eventParameters", lParametresJSONFormat);

				// Envoi du token à tous les clients connectés au web socket
				Collection<WebSocketConnector> collectionConnector = JWebSocketFactory.getServer("ts0").getAllConnectors().values();
				// Each connector gets the token as a packet. Because the loop is inside the try,
				// an exception from one send skips the remaining clients and is only logged with
				// its message.
				for (WebSocketConnector connectorWebSocket : collectionConnector) {
					// On envoi le token au client
					connectorWebSocket.sendPacket(JSONProcessor
							.tokenToPacket(lToken));
				}
			} catch (Exception e) {
				LogEventsPanel.getInstance().logMessage(
						"Impossible de notifier le message : " + e.getMessage(),
						LogEventsPanel.MessageStyle.SERVEUR);
			}
		} else {
			LogEventsPanel.getInstance()
					.logMessage("Impossible de notifier un message null",
							LogEventsPanel.MessageStyle.SERVEUR);
		}

	}
}
