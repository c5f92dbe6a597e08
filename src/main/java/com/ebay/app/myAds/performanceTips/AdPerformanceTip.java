package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.ad.Ad;

/**
 * A performance tip shown for an Ad, with an optional action.
 */
public abstract class AdPerformanceTip {

    protected enum Priority
    {
        HIGH,
        LOW
    }

    protected final Ad ad;
    private final Priority priority;

    /**
     * Creates a new instance that posesses high priority.
     * @param ad The ad for which to create a performance tip.
     */
    public AdPerformanceTip(Ad ad) {
        this.ad = ad;
        this.priority = Priority.HIGH;
    }

    /**
     * Creates a new instance with a given priority.
     * @param ad The ad for which to create this tip.
     * @param priority The priority for this tip when showing multiple tips.
     */
    public AdPerformanceTip(Ad ad, Priority priority) {
        this.ad = ad;
        this.priority = priority;
    }

    /**
     * Get a runnable implementation that will execute the action associated with the tip, if any.
     *
     * @param context The context.
     * @return A new instance of Runnable or null if no action should be performed.
     */
    public abstract Runnable createAction(Context context);

    /**
     * Get the resource ID for the localised action string.
     *
     * @return The resource ID for a string displayed to the user of the action associated with this tip.
     */
    public abstract int getActionTextResId();

    /**
     * Get the resource ID for the localised message string.
     *
     * @return The resource ID for a string displayed containing a tip message for the user.
     */
    public abstract int getMessageResId();

    /**
     * Get the localised action string.
     *
     * @param context The context.
     * @return The action string.
     */
    public String getActionText(Context context) {
        // A null context gives null instead of a string lookup.
        return context != null? context.getString(getActionTextResId()) : null;
    }

    /**
     * Get the localised message string.
     *
     * @param context The context.
     * @return The message string.
     */
    public String getMessageText(Context context) {
        return context != null? context.getString(getMessageResId()) : null;
    }

    protected String prefixTrackingLabel(String trackingLabel) {
        // Example: "PerformanceTip=AdIsOld" becomes
        // "editButton=PerformanceTip;PerformanceTip=AdIsOld".
        return "editButton=PerformanceTip;" + trackingLabel;
    }

    /**
     * Sends an analytics event for this tip's ad. The page name is always "sVIP", whatever screen
     * the tip is on.
     */
    protected void trackEvent(String action, String gaLabel) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withAd(ad);
        builder.withPageName("sVIP");
        builder.withLabel(gaLabel);
        builder.sendEvent(action);
    }

    public boolean isHighPriority() {
        // Only HIGH counts, so LOW tips return false.
        return this.priority == Priority.HIGH;
    }
}
