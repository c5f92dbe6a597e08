package com.drarotor.android;

import com.ebay.app.messageBox.config.MessageBoxConfig;

/**
 * The UK market's message box settings: the inbox, chat and chat push are on, so the message
 * box is anonymised; the other flags keep the defaults of {@link MessageBoxConfig}.
 */
public class MessageBoxSettings extends MessageBoxConfig {
    private static MessageBoxSettings config;

    public static synchronized MessageBoxSettings getConfig() {
        if (config == null) {
            config = new MessageBoxSettings();
        }
        return config;
    }

    private MessageBoxSettings() {
        anonymised = true;
    }

    public boolean isPushNotificationsEnabled() {
        return true;
    }
}
