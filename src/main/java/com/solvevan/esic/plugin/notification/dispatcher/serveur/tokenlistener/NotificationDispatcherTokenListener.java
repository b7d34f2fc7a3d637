/*
 * jWebSocket listener that copies incoming tokens and new connections to the log panel. A token is
 * shown in the ENTRANT style only when it carries a type and its namespace is one of three
 * accepted ones; other tokens pass silently. Connection openings are logged in the SERVEUR style,
 * while raw packets and closings are received and not logged.
 */
package com.solvevan.esic.plugin.notification.dispatcher.serveur.tokenlistener;

import com.solvevan.esic.plugin.notification.dispatcher.panels.LogEventsPanel;

import java.util.Arrays;
import java.util.List;

import org.jwebsocket.api.WebSocketPacket;
import org.jwebsocket.kit.WebSocketServerEvent;
import org.jwebsocket.listener.WebSocketServerTokenEvent;
import org.jwebsocket.listener.WebSocketServerTokenListener;
import org.jwebsocket.token.Token;

public class NotificationDispatcherTokenListener implements WebSocketServerTokenListener {

    /**
     * The accepted list includes the system plugin namespace, which is also the namespace of the
     * broadcast tokens built by JWSServeur.
     */
    private List<String> availableNameSpace = Arrays.asList("org.jwebsocket.plugins.system", "com.solvevan.esic", "com.solvevan.esic.plugins.system");

    public void processToken(WebSocketServerTokenEvent aEvent, Token aToken) {
    	// Récuperation du name space
        String ns = aToken.getNS();
        // Récuperation du type d'evenement
        String type = aToken.getType();
        
        // A null namespace never matches, since the list has no null entry.
        if ( type != null && availableNameSpace.contains(ns)) {
        	LogEventsPanel.getInstance().logMessage(aToken.toString(), LogEventsPanel.MessageStyle.ENTRANT);
        }
    }

	/* (non-Javadoc)
	 * @see org.jwebsocket.listener.WebSocketServerTokenListener#processOpened(org.jwebsocket.kit.WebSocketServerEvent)
	 */
	public void processOpened(WebSocketServerEvent event) {
		// Une nouvelle fonction c'est connecté au web socket
    	LogEventsPanel.getInstance().logMessage("Connexion d'une nouvelle fonction", LogEventsPanel.MessageStyle.SERVEUR);
	}

	/* (non-Javadoc)
	 * @see org.jwebsocket.listener.WebSocketServerTokenListener#processPacket(org.jwebsocket.kit.WebSocketServerEvent, org.jwebsocket.api.WebSocketPacket)
	 */
	public void processPacket(WebSocketServerEvent event,
			WebSocketPacket packet) {
	}

	/* (non-Javadoc)
	 * @see org.jwebsocket.listener.WebSocketServerTokenListener#processClosed(org.jwebsocket.kit.WebSocketServerEvent)
	 */
	public void processClosed(WebSocketServerEvent event) {
	}

}
