/*
 * Holds the session's deep link source in a lazily created singleton that defaults to UNKNOWN;
 * setInstance replaces it, for example with new SessionDeepLinkSource(Source.AD_WORDS) so that
 * isAdWords returns true.
 */
package com.ebay.app.sponsoredAd.googleAd.utils;

/**
 * This holds the source of the deep link for a session.
 */
public class SessionDeepLinkSource {
    private static SessionDeepLinkSource instance;

    private Source source;

    private SessionDeepLinkSource() {
        this(Source.UNKNOWN);
    }

    /**
     * Passing null makes the next getInstance create a fresh UNKNOWN instance.
     */
    public static void setInstance(SessionDeepLinkSource instance) {
        SessionDeepLinkSource.instance = instance;
    }

    public boolean isAdWords() {
        return source == Source.AD_WORDS;
    }

    public SessionDeepLinkSource(Source source) {
        this.source = source;
    }

    public static SessionDeepLinkSource getInstance() {
        if (instance == null) {
            instance = new SessionDeepLinkSource();
        }
        return instance;
    }

    public enum Source {
        AD_WORDS,
        UNKNOWN
    }
}
