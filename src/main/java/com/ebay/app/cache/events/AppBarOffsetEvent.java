package com.ebay.app.cache.events;

/**
 * Posted when the app bar (or the ad page's header) scrolls: its scroll range and its offset (0
 * when fully shown, negative as it scrolls away), and whether the ad page may fade its header
 * overlays.
 */
public class AppBarOffsetEvent {
    public final int totalScrollRange;
    public final int verticalOffset;
    public final int offset;
    public final boolean canFade;

    public AppBarOffsetEvent(int totalScrollRange, int verticalOffset) {
        this(totalScrollRange, verticalOffset, false);
    }

    public AppBarOffsetEvent(int totalScrollRange, int verticalOffset, boolean canFade) {
        this.totalScrollRange = totalScrollRange;
        this.verticalOffset = verticalOffset;
        this.offset = verticalOffset;
        this.canFade = canFade;
    }

    /**
     * The same range and offset as the other event; null is never the same.
     */
    public boolean isSameAs(AppBarOffsetEvent other) {
        return other != null && other.totalScrollRange == totalScrollRange && other.verticalOffset == verticalOffset;
    }
}
