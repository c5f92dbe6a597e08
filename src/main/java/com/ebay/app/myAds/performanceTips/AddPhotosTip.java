/*
 * Suggests adding photos to the ad. The action text is Edit, and createAction returns an
 * AddPhotosTipRunnable bound to the given context. It keeps the default high priority from the
 * one-argument super constructor.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class AddPhotosTip extends AdPerformanceTip {

    public AddPhotosTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        return new AddPhotosTipRunnable(this, context);
    }

    @Override
    public int getActionTextResId() {
        return R.string.Edit;
    }

    @Override
    public int getMessageResId() {
        return R.string.AddPhotosPerformanceTip;
    }
}
