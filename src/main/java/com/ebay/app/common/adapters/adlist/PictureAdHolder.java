/*
 * Card presenter that treats an ad as having an image when it has pictures or, for jobs ads only,
 * a non-blank business logo URL. Without an image, it falls back to the merchant logo URL and then
 * to the placeholder. Binding also clears the post date and resets the title.
 */
package com.ebay.app.common.adapters.adlist;

import android.widget.ImageView;

import app.logging.StringUtils;

import com.ebay.app.common.models.ad.Ad;

public class PictureAdHolder extends AdCardPresenter<AdViewHolder> {

    public PictureAdHolder(AdViewHolder holder) {
        super(holder);
    }

    private boolean hasImage(Ad ad) {
        // getPictures() must not return null, or size() throws.
        boolean hasPictures = ad.getPictures().size() > 0;

        if(ad.isJobsAd()){
            hasPictures = hasPictures || !StringUtils.isBlank(ad.getJobListingBusinessLogoUrl());
        }

        return hasPictures;
    }

    @Override
    public void bind(Ad ad) {
        super.bind(ad);
        hideProgress();
        resetTitle();
    }

    @Override
    public String getFirstImageUrl(Ad ad) {
        // Example: a jobs ad with no pictures but a logo URL uses the base URL. A non-jobs ad with
        // no pictures returns getCasMerchantLogoURL(), which may be null.
        if(hasImage(ad)){
            return super.getFirstImageUrl(ad);
        } else {
            return ad.getCasMerchantLogoURL();
        }
    }

    @Override
    public void bindImage(Ad ad) {
        // The URL is resolved before the branch, but only the no-image branch uses it.
        String url = getFirstImageUrl(ad);
        if(hasImage(ad)) {
            super.bindImage(ad);
        } else {
            view.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A null merchant logo URL falls back to the placeholder resource.
            if(url != null) {
                view.loadImage(url);
            } else {
                view.setImageResource(getNoImagePlaceholder());
            }
        }
    }

    public void hideProgress() {
        view.clearPostDate();
    }
}
