package com.ebay.app.messageBox.config;

/**
 * The message box settings the app ships with; chat push notifications are on.
 */
public class DefaultMessageBoxConfig extends MessageBoxConfig {
    private static DefaultMessageBoxConfig instance;

    public static DefaultMessageBoxConfig get() {
        if (instance == null) {
            instance = new DefaultMessageBoxConfig();
        }
        return instance;
    }

    public boolean isPushNotificationsEnabled() {
        return true;
    }
}
