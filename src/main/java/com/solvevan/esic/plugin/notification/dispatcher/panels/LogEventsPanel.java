/*
 * Keeps one read-only, black-backed text pane where every part of the dispatcher writes
 * timestamped, colored lines. Each MessageStyle value pairs a style name registered in the
 * constructor with a label for the line, so logMessage takes both the color and the label from one
 * value. The panel is a lazily created singleton. logMessage is synchronized because the appender,
 * the server and the token listener all call it.
 */
package com.solvevan.esic.plugin.notification.dispatcher.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogEventsPanel extends JPanel {

	private static final long serialVersionUID = -308218644117982973L;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(LogEventsPanel.class);
	private JTextPane jTextPane = null;
	public static final String LOG_SERVER_EVENT_STYLE = "logServerEventStyle";
	public static final String LOG_EVENT_ENTRANT_STYLE = "logEventEntrantStyle";
	public static final String LOG_EVENT_SORTANT_STYLE = "logEventSortantStyle";
	public static final String LOG_APPLICATION_EVENT_STYLE = "logApplicationEventStyle";
	private static LogEventsPanel instance = null;

	public enum MessageStyle {
		SERVEUR(LOG_SERVER_EVENT_STYLE, "Serveur"), ENTRANT(
				LOG_EVENT_ENTRANT_STYLE, "Reception"), SORTANT(
				LOG_EVENT_SORTANT_STYLE, "Envoi"), APPLICATION(
				LOG_APPLICATION_EVENT_STYLE, "UI");

		private String style;
		private String prefixe;

		MessageStyle(String style, String prefixe) {
			this.style = style;
			this.prefixe = prefixe;
		}

		public String getPrefixe() {
			return prefixe;
		}

		public String getStyle() {
			return style;
		}
	}

	private LogEventsPanel() {
		this.jTextPane = new JTextPane();
		jTextPane.setEditable(false);
		jTextPane.setBackground(Color.BLACK);
		// All four styles inherit from the default style and differ only in the foreground color
		// set below.
		Style styleSortant = jTextPane.addStyle(LOG_EVENT_SORTANT_STYLE,
				jTextPane.getStyle(StyleContext.DEFAULT_STYLE));
		Style styleEntrant = jTextPane.addStyle(LOG_EVENT_ENTRANT_STYLE,
				jTextPane.getStyle(StyleContext.DEFAULT_STYLE));
		Style styleServeur = jTextPane.addStyle(LOG_SERVER_EVENT_STYLE,
				jTextPane.getStyle(StyleContext.DEFAULT_STYLE));
		Style styleUI = jTextPane.addStyle(LOG_APPLICATION_EVENT_STYLE,
				jTextPane.getStyle(StyleContext.DEFAULT_STYLE));
		StyleConstants.setForeground(styleSortant, Color.CYAN);
		StyleConstants.setForeground(styleEntrant, Color.GREEN);
		StyleConstants.setForeground(styleServeur, Color.PINK);
		StyleConstants.setForeground(styleUI, Color.WHITE);
		JScrollPane scrollPane = new JScrollPane(jTextPane);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(1024, 768));
		this.add(scrollPane);
	}

	public static LogEventsPanel getInstance() {
		if (instance == null) {
			instance = new LogEventsPanel();
			// The welcome line is written once, when the instance is first created, in the
			// APPLICATION style.
			instance.logMessage("Bienvenue dans le plugin de notification ESIC.");
		}
		return instance;
	}

	public void logMessage(String pMessage) {
		logMessage(pMessage, MessageStyle.APPLICATION);
	}

	/**
	 * Appends a line at the end of the document, and a null style falls back to APPLICATION. For
	 * example, logMessage("X", ENTRANT) adds "[dd-MM-yyyy HH:mm:ss] Reception > X" with the
	 * current time, in green.
	 */
	public synchronized void logMessage(String pMessage, MessageStyle pStyle) {
		if (pStyle == null) {
			pStyle = MessageStyle.APPLICATION;
		}
		StyledDocument doc = (StyledDocument) jTextPane.getDocument();
		try {
			// Inserting at the current length always appends, so the ignored BadLocationException
			// is not expected here.
			doc.insertString(
					doc.getLength(),
					"["
							+ new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
									.format(new Date()) + "] "
							+ pStyle.getPrefixe() + " > " + pMessage + "\n",
					jTextPane.getStyle(pStyle.getStyle()));
		} catch (BadLocationException ex) {
		}
	}
}
