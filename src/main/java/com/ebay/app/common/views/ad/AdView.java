package com.ebay.app.common.views.ad;

import android.content.Context;

import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.ad.Ad;

/**
 * Contract between an ad presenter and its view: the presenter pushes price, title, thumbnail and
 * click target, and reads the context back.
 */
public interface AdView {
    /**
     * Reset the various views within the AdView to their default state.
     */
    void reset();

    /**
     * Allows presenters to get a reference to a context from the view.
     */
    Context getContext();

    /**
     * Sets the price of the ad
     */
    void setAdPrice(AdPrice adPrice);

    /**
     * Sets {@link Ad} that will be handled when the AdView is clicked.
     */
    void setClickHandling(Ad ad);

    /**
     * Displays the given thumbnail.
     */
    void setThumbnail(String thumbUrl);

    /**
     * Displays the title
     */
    void setTitle(String title);
}
