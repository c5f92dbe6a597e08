package com.ebay.app.common.adDetails.events;

/**
 * How far the ad page scrolls to bring its image header fully into view.
 */
public class ParallaxHelper {
    private final int scrollOffset;

    public ParallaxHelper(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }
}
