package com.ebay.app.common.models;

/**
 * A nudge that decides for itself whether it shows.
 */
public interface GeneralNudge extends Nudge {
    boolean shouldBeDisplayed();
}
