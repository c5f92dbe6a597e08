/*
 * Shows a feature's tooltip when the feature is selected in a PurchasableFeatureListView. The
 * tooltip is placed at a position computed by the list, against the renderer's anchor view.
 */
package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.SupportedFeature;

class SupportedFeatureClickListener implements SupportedFeatureListener {
    final PurchasableFeatureRenderer renderer;
    final PurchasableFeatureListView view;

    SupportedFeatureClickListener(PurchasableFeatureRenderer renderer, PurchasableFeatureListView view) {
        this.renderer = renderer;
        this.view = view;
    }

    @Override
    public void onSupportedFeatureSelected(SupportedFeature feature) {
        // The list view computes the position for each feature, so the tooltip follows where that
        // feature sits in the list.
        int[] position = view.getToolTipPosition(feature);
        PurchasableFeatureRenderer.showToolTip(feature.toolTipLayout, renderer.toolTipAnchor, position);
    }
}
