/*
 * Builds a new PurchasableFeatureView on each create call by inflating a layout whose root must be
 * of that type.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.drarotor.android.beta.R;

public class PurchasableFeatureViewFactory {

    private Context context;

    public PurchasableFeatureViewFactory(Context context) {
        this.context = context;
    }

    public PurchasableFeatureView create() {
        // With a null root and attachToRoot false, the returned view has no parent, and the caller
        // must add it to a container. A layout with another root type throws ClassCastException
        // here.
        return (PurchasableFeatureView) ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.purchasable_feature_factory_view, null, false);
    }
}
