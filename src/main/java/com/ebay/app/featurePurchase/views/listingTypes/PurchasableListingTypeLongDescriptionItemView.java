/*
 * Single row that inflates a long-description layout into itself and shows one line of text.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;

public class PurchasableListingTypeLongDescriptionItemView extends LinearLayout {
    public String description;
    public TextView descriptionView;

    public PurchasableListingTypeLongDescriptionItemView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeLongDescriptionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeLongDescriptionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * Attaches the layout to this view, so the returned root is this view and the text view is
     * looked up inside it.
     */
    private void inflateLayout(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = li.inflate(R.layout.promote_listing_type_review_long_description, this, true);
        descriptionView = (TextView) rootView.findViewById(R.id.long_description_entry);
    }

    /**
     * Keeps the string in a public field as well as displaying it; the constructor has already
     * created the text view.
     */
    public void setDescription(String description) {
        this.description = description;
        this.descriptionView.setText(this.description);
    }
}
