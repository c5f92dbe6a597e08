/*
 * Card presenter that shows the link-out icon after the usual binding and draws one fixed logo
 * instead of the ad's own pictures.
 */
package com.ebay.app.common.adapters.adlist;

import android.widget.ImageView;

import com.ebay.app.common.models.ad.Ad;

public class BasicAdHolder<T extends AdViewHolder> extends AdCardPresenter<AdViewHolder> {
    public BasicAdHolder(T holder) {
        super(holder);
    }

    @Override
    public void bind(Ad ad) {
        super.bind(ad);
        view.showLinkOutIcon();
    }

    @Override
    public void bindImage(Ad ad) {
        // CENTER_INSIDE fits the whole logo in the image area. The resource id comes from
        // appConfig, so every ad bound here shows the same logo.
        view.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setImageResource(appConfig.getZipRecruiterConfig().getLogoResId());
    }

}
