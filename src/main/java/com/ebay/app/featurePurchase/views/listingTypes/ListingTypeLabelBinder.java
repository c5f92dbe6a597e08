/*
 * Shows an ad's active listing type label in a text view, inflating its stub first if one is
 * given. It picks the label's text color from the app-wide listing type color map.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

import java.util.HashMap;

public class ListingTypeLabelBinder {

    public void bindLabel(View rootView, ViewStub listingTypeDisplayStub, Context context, Ad ad) {
        // With a null stub nothing is inflated, but the text view is still looked up and bound if
        // it is present.
        if (listingTypeDisplayStub != null) {
            listingTypeDisplayStub.inflate();
        }

        TextView listingTypeDisplay = (TextView) rootView.findViewById(R.id.ad_listing_type_display_text);
        if (listingTypeDisplay != null) {
            listingTypeDisplay.setText(ad.getActiveListingTypeLabel());
            listingTypeDisplay.setTextColor(getListingTypeColor(context, ad.getActiveListingType()));
        }
    }

    public int getListingTypeColor(Context context, String listingType) {
        HashMap<String, Integer> listingTypeColorMap = AppConfig.getInstance().getListingTypeColorMap();
        // Map values are color resource ids resolved through ContextCompat. A name with no entry
        // falls back to the primary light-background text color.
        if (listingTypeColorMap.containsKey(listingType)) {
            return ContextCompat.getColor(context, listingTypeColorMap.get(listingType));
        }
        return ContextCompat.getColor(context, R.color.textPrimaryLightBackground);
    }
}
