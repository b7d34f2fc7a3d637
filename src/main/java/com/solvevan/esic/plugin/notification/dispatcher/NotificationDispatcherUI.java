/*
 * Swing window that hosts the shared log panel and ties the WebSocket server's life to the window.
 * Showing the frame for the first time starts the server. Closing the frame stops the server but
 * only hides the window. main shows the single instance, so that is the usual entry path.
 */
package com.solvevan.esic.plugin.notification.dispatcher;

import com.solvevan.esic.plugin.notification.dispatcher.panels.LogEventsPanel;
import com.solvevan.esic.plugin.notification.dispatcher.serveur.JWSServeur;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

public class NotificationDispatcherUI extends JFrame implements WindowListener {

	private static final long serialVersionUID = -2546974771537032218L;

	private static NotificationDispatcherUI instance = null;


	private NotificationDispatcherUI() {
		super("F0030-NotificationDispatcher");
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.addWindowListener(this);
		this.setVisible(false);
		// The content pane is the log panel singleton. Fetching it may create it, which writes the
		// welcome line before anything else.
		this.setContentPane(LogEventsPanel.getInstance());
		this.setResizable(false);
		this.pack();
	}

	public static NotificationDispatcherUI getInstance() {
		if ( instance == null) {
			instance = new NotificationDispatcherUI();
		}
		return instance;
	}

	/**
	 * AWT sends this event only the first time the window becomes visible.
	 */
	public void windowOpened(WindowEvent e) {
		JWSServeur.getInstance().start();
	}

	public void windowClosing(WindowEvent e) {
		JWSServeur.getInstance().stop();
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public static void main(String[] args) {
		NotificationDispatcherUI.getInstance().setVisible(true);
	}

}
