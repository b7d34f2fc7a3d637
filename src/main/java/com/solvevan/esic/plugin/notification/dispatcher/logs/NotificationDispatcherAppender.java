/*
 * Log4j appender that forwards each event to the log panel in the SERVEUR style. Each line is the
 * level in brackets followed by the configured layout's output, for example "[INFO] " plus the
 * formatted text.
 */
package com.solvevan.esic.plugin.notification.dispatcher.logs;

import com.solvevan.esic.plugin.notification.dispatcher.panels.LogEventsPanel;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public class NotificationDispatcherAppender extends AppenderSkeleton {

    public boolean requiresLayout() {
        return true;
    }

    protected void append(LoggingEvent event) {
        String message = "[" + event.getLevel() + "] " + super.getLayout().format(event);
        
        LogEventsPanel.getInstance().logMessage(message, LogEventsPanel.MessageStyle.SERVEUR);
    }

    public void close() {
        this.closed = true;
    }
}
