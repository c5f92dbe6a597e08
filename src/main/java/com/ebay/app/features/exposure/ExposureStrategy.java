package com.ebay.app.features.exposure;

/**
 * How widely a new feature is shown to users.
 */
public enum ExposureStrategy {
    STANDARD;

    /**
     * The strategies a site picks from.
     */
    public static final class Presets {
        public static final ExposureStrategy STANDARD = ExposureStrategy.STANDARD;

        private Presets() {
        }
    }
}
