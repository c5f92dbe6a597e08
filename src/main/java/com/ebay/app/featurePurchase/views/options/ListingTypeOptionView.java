package com.ebay.app.featurePurchase.views.options;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.drarotor.android.beta.R;

/**
 * Option cell for a PurchasableListingType that reuses the feature option layout but fills only
 * the title and price. Clicks go to the inner container, and the bound listing type is used only
 * for equality matching.
 */
public class ListingTypeOptionView extends FrameLayout {

    private View container;
    private TextView titleView;
    private TextView priceView;
    private PurchasableListingType listingType;

    public ListingTypeOptionView(Context context) {
        this(context, null);
    }

    public ListingTypeOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListingTypeOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Same layout as FeatureOptionView. Its caption view is never looked up here, so it stays
        // as the layout defines it.
        View inflatedView = inflater.inflate(R.layout.feature_option_view, this, true);
        container = inflatedView.findViewById(R.id.feature_option_click_container);
        titleView = (TextView) container.findViewById(R.id.feature_option_title);
        priceView = (TextView) container.findViewById(R.id.feature_option_price);
    }

    public void setListingType(PurchasableListingType listingType) {
        this.listingType = listingType;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Redirected so the caller's listener sits on the container that receives taps.
        container.setOnClickListener(listener);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public boolean matchesListingType(PurchasableListingType listingType) {
        // An option with no listing type never matches.
        return this.listingType != null && this.listingType.equals(listingType);
    }

    /**
     * Selection hook called by ListingTypeOptionsView; it and onDeselected both have empty bodies.
     */
    public void onSelected() {
    }

    public void onDeselected() {
    }

}
