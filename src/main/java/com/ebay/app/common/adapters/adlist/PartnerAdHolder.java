/*
 * Card presenter for partner ads in the search results layout. The constructor removes the post
 * date and the favorites toggle and shows the placeholder image at CENTER_INSIDE before any ad is
 * bound. The bind steps add a partner tag above the price and either show the location or hide the
 * city.
 */
package com.ebay.app.common.adapters.adlist;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class PartnerAdHolder extends AdCardPresenter<AdViewHolder> {

    public PartnerAdHolder(AdViewHolder holder) {
        super(holder);
        view.clearPostDate();
        view.hideFavoritesToggle();
        setup();
    }

    private void setup() {
        view.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setImageResource(getNoImagePlaceholder());
        view.resetImage();
    }

    @Override
    public void bindAdCard(Ad ad) {
    }

    @Override
    public boolean isSrpLayout() {
        return true;
    }

    @Override
    public void bindPartnerTag(Ad ad) {
        // The price is placed below the tag before the tag's text and logo are set.
        view.constrainPriceBelowPartnerTag();
        view.setPartnerTag(R.string.partnerTag, R.drawable.ebay_logo);
    }

    @Override
    public void bindLocation(Ad ad) {
        // TextUtils.isEmpty is also true for null, so a missing or empty location hides the city.
        if (TextUtils.isEmpty(ad.getLocationName())) {
            view.hideCity();
        } else {
            view.setLocation(ad.getLocationName());
        }
    }

    public void hideProgress() {
        view.hide();
    }
}
