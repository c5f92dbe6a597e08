/*
 * Suggests sharing the ad. It is built with LOW priority, so isHighPriority is false. Its
 * ShareTipRunnable action needs no context.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class ShareTip extends AdPerformanceTip {
    public ShareTip(Ad ad) {
        super(ad, Priority.LOW);
    }

    @Override
    public Runnable createAction(Context context) {
        return new ShareTipRunnable(this);
    }

    @Override
    public int getActionTextResId() {
        return R.string.Share;
    }

    @Override
    public int getMessageResId() {
        return R.string.ShareAdTip;
    }
}
