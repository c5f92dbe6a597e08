/*
 * Inflates the four listing type layouts using the stored context. Each view comes back detached,
 * with no parent, so the caller must add it to a container.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.view.LayoutInflater;

import com.drarotor.android.beta.R;

public class ListingTypeViewInflater {
    private Context context;

    public ListingTypeViewInflater(Context context) {
        this.context = context;
    }

    public PurchasableListingTypeListView createListingTypeList() {
        // A null parent with attachToRoot false returns the layout's own root view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires the layout's root element to be this view class; a mismatch throws
        // ClassCastException.
        return (PurchasableListingTypeListView) inflater.inflate(
                R.layout.purchasable_listing_type_list_factory_view, null, false);
    }

    public PurchasableListingTypeView createListingTypeView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row class inflates its own inner layout in its constructor, so this returns a fully
        // built row.
        return (PurchasableListingTypeView) inflater.inflate(
                R.layout.purchasable_listing_type_factory_view, null, false);
    }

    public PurchasableListingTypeNonInteractiveView createNonInteractiveView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (PurchasableListingTypeNonInteractiveView) inflater.inflate(
                R.layout.purchasable_listing_type_non_interactive_view, null, false);
    }

    public PurchasableListingTypeLongDescriptionItemView createLongDescriptionItem() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (PurchasableListingTypeLongDescriptionItemView) inflater.inflate(
                R.layout.purchasable_listing_type_review_long_description_factory_view, null, false);
    }
}
