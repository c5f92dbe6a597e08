package com.ebay.app.common.config;

/**
 * How the site's messaging works.
 */
public class MessagingConfig {

    /**
     * Whether chat is a contact method of its own; when it is not, chat and e-mail stand in for
     * each other.
     */
    public boolean isChatSeparateFromEmail() {
        return false;
    }
}
