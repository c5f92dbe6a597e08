package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

/**
 * Low-priority default tip with no action. Callers must handle null from createAction and from
 * getActionText.
 */
public class ReplyQuicklyTip extends AdPerformanceTip {
    public ReplyQuicklyTip(Ad ad) {
        super(ad, Priority.LOW);
    }

    /**
     * This tip has no action.
     * @return Always returns -1: there is no action associated with this tip.
     */
    @Override
    public int getActionTextResId() { return -1; }

    /**
     * This tip has no action.
     * @param context The context.
     * @return Always returns null.
     */
    @Override
    public Runnable createAction(Context context) {
        return null;
    }

    @Override
    public int getMessageResId() {
        return R.string.ReplyQuicklyTip;
    }

    /**
     * This tip has no action.
     * @param context The context.
     * @return Always returns null.
     */
    @Override
    public String getActionText(Context context) {
        // Overridden so the base lookup of the -1 resource ID never runs.
        return null;
    }

}
