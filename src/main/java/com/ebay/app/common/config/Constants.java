package com.ebay.app.common.config;

/**
 * Values the whole app shares.
 */
public final class Constants {

    /**
     * The longest side, in pixels, a picture is uploaded with; larger pictures are scaled down.
     */
    public static final int MAX_IMAGE_DIMENSION = 1600;

    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    /**
     * The locale a site's configuration is made for.
     */
    public enum AppLocale {
        LocaleUK,
        LocaleCA,
        LocaleAU,
        LocaleTW
    }

    private Constants() {
    }
}
