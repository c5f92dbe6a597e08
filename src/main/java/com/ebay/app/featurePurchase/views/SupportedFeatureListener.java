package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.SupportedFeature;

/**
 * Called when a supported feature is chosen, for example to show its tooltip.
 */
public interface SupportedFeatureListener {

    public void onSupportedFeatureSelected(SupportedFeature feature);

}
