/*
 * Builds the rows of a PurchasableFeatureListView from an ad's purchasable features and the ones
 * already chosen. The three render methods differ only in which features they pass on and what
 * counts as selected. The posting flow keeps only contextual features, the order flow keeps the
 * rest, and the third method passes the list through unfiltered with no order. renderFeatures
 * groups options by feature name, makes one row per group, and gives all rows one checked
 * listener. Each time any row changes, that listener rebuilds the full chosen list, stores it in
 * the cache and reports it to the listener. The class also opens a feature's description dialog
 * and shows tool-tip popups.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureCache;
import com.ebay.app.featurePurchase.FeatureSupportChecker;
import com.ebay.app.featurePurchase.PurchasableFeatureFormatter;
import com.ebay.app.featurePurchase.fragments.dialogs.PromoteFeatureDialog;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.SupportedFeature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the paid features of an ad into a feature list: one row per feature name (its options are
 * the durations offered), checked when it is in the order. Checking or unchecking a row changes the
 * features ordered for the ad.
 */
public class PurchasableFeatureRenderer {

    private final Fragment fragment;
    private final FeatureSupportChecker featureChecker = new FeatureSupportChecker();
    /**
     * Package-private; renderFeatures points it at the last list view it filled.
     */
    View toolTipAnchor;

    public PurchasableFeatureRenderer(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The features chosen while posting (contextual ones, such as the price drop).
     */
    public void render(PurchasableFeatureListView view, Ad ad, List<PurchasableFeature> features, boolean enabled,
                       FeatureSelectionListener listener, FeatureCache cache, PurchasableItemOrder order) {
        // Copies the ordered list so that adding the contextual features leaves the list the order
        // returned untouched.
        List<PurchasableFeature> selected = new ArrayList<>(order.getOrderedFeaturesForAd(ad.getId()));
        selected.addAll(order.getContextualFeatures());
        renderFeatures(view, ad, filter(features, true), selected, enabled, listener, cache, order);
    }

    /**
     * All features of the ad but the contextual ones.
     */
    public void render(PurchasableFeatureListView view, Ad ad, List<PurchasableFeature> features, List<PurchasableFeature> ordered,
                       List<PurchasableFeature> contextual, boolean inlineMode, boolean enabled,
                       FeatureSelectionListener listener, FeatureCache cache, PurchasableItemOrder order) {
        List<PurchasableFeature> selected = new ArrayList<>(ordered);
        // contextual may be null; ordered may not, since the ArrayList copy constructor would
        // throw.
        if (contextual != null) {
            selected.addAll(contextual);
        }
        renderFeatures(view, ad, filter(features, false), selected, enabled, listener, cache, order);
    }

    public void render(PurchasableFeatureListView view, Ad ad, List<PurchasableFeature> features, List<PurchasableFeature> selected,
                       boolean inlineMode, boolean enabled, FeatureSelectionListener listener, FeatureCache cache) {
        // Features go through unfiltered and with no order, so the checked listener reports only
        // what the rows show.
        renderFeatures(view, ad, features, selected, enabled, listener, cache, null);
    }

    private List<PurchasableFeature> filter(List<PurchasableFeature> features, boolean contextual) {
        List<PurchasableFeature> result = new ArrayList<>();
        for (PurchasableFeature feature : features) {
            SupportedFeature supportedFeature = featureChecker.findSupportedFeature(feature);
            // A feature with no supported entry counts as non-contextual, so it appears in the
            // order flow's list and never in the posting flow's.
            boolean isContextual = supportedFeature != null && supportedFeature.featureType == SupportedFeature.FeatureType.CONTEXTUAL;
            if (isContextual == contextual) {
                result.add(feature);
            }
        }
        return result;
    }

    private void renderFeatures(final PurchasableFeatureListView view, final Ad ad, List<PurchasableFeature> features,
                                List<PurchasableFeature> selected, boolean enabled, final FeatureSelectionListener listener,
                                final FeatureCache cache, final PurchasableItemOrder order) {
        // Clearing first makes a repeated render replace the rows instead of appending to them.
        toolTipAnchor = view;
        view.clearFeatureViews();
        view.setAdId(ad.getId());
        // LinkedHashMap keeps groups in the order their first option appears in features, and that
        // is the row order. For example, options A-7d, B-7d and A-30d give two rows: A with [7d,
        // 30d], then B.
        Map<String, List<PurchasableFeature>> byName = new LinkedHashMap<>();
        for (PurchasableFeature feature : features) {
            // Features already bought for the ad are left out, so a name whose options are all
            // bought gets no row.
            if (!featureChecker.isAlreadyPurchased(feature, ad)) {
                List<PurchasableFeature> options = byName.get(feature.getName());
                if (options == null) {
                    options = new ArrayList<>();
                    byName.put(feature.getName(), options);
                }
                options.add(feature);
            }
        }
        PurchasableFeatureViewFactory factory = new PurchasableFeatureViewFactory(view.getContext());
        // Runs on every check or uncheck in any row, and rebuilds the whole selection rather than
        // applying the single change.
        FeatureCheckedListener checkedListener = (feature, isChecked) -> {
            List<PurchasableFeature> chosen = new ArrayList<>();
            if (order != null) {
                for (PurchasableFeature ordered : order.getOrderedFeaturesForAd(ad.getId())) {
                    // Ordered features for this ad that no row offers, such as contextual ones in
                    // the order flow, are kept, so unchecking a row doesn't drop them from the
                    // stored list.
                    if (!isShown(view, ordered)) {
                        chosen.add(ordered);
                    }
                }
            }
            for (PurchasableFeatureView row : view.getFeatureViews()) {
                if (row.getSelectedFeature() != null) {
                    chosen.add(row.getSelectedFeature());
                }
            }
            if (cache != null) {
                cache.storeFeatures(ad.getId(), chosen);
            }
            if (listener != null) {
                listener.onFeaturesChanged(ad.getId(), chosen);
            }
            // Only a newly checked feature that is supported and passes shouldShowPhoneUpsell
            // starts the supported-feature handling.
            if (isChecked && featureChecker.findSupportedFeature(feature) != null && featureChecker.shouldShowPhoneUpsell(feature, ad)) {
                new SupportedFeatureClickListener(this, view).onSupportedFeatureSelected(featureChecker.findSupportedFeature(feature));
            }
        };
        for (List<PurchasableFeature> options : byName.values()) {
            PurchasableFeature selectedOption = null;
            for (PurchasableFeature option : options) {
                // If a group has several selected options, the last one in the group wins.
                if (selected != null && selected.contains(option)) {
                    selectedOption = option;
                }
            }
            // The first option stands for the group, both when looking up its supported feature
            // and when building the info dialog.
            SupportedFeature supportedFeature = featureChecker.findSupportedFeature(options.get(0));
            PurchasableFeatureView row = factory.create();
            row.bind(options, supportedFeature, selectedOption, checkedListener);
            row.setEnabled(enabled);
            // Disabled rows get no click listener, and PurchasableFeatureView.handleClick also
            // returns early when disabled.
            if (enabled) {
                row.setOnClickListener(new FeatureViewClickListener(this, row));
            }
            // -1 marks a feature with no long description; such rows get no info button.
            if (supportedFeature != null && supportedFeature.featureLongDescriptionId != -1) {
                row.setOnInfoClickListener(new FeaturePurchaseClickListener(this, supportedFeature, ad, options.get(0), selectedOption != null));
            }
            view.addFeatureView(row);
        }
    }

    /**
     * True when any row offers the feature among its options, whether or not it is selected.
     */
    private static boolean isShown(PurchasableFeatureListView view, PurchasableFeature feature) {
        for (PurchasableFeatureView row : view.getFeatureViews()) {
            if (row.hasOption(feature)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the description of the feature, with a button that selects it when it is not selected.
     */
    public void onFeatureClicked(SupportedFeature feature, Ad ad, PurchasableFeature purchasableFeature, boolean selected) {
        FragmentActivity activity = fragment.getActivity();
        // The fragment may be detached from its activity, and then nothing is shown.
        if (activity == null) {
            return;
        }
        String description = new PurchasableFeatureFormatter(activity).formatLongDescription(feature);
        PromoteFeatureDialog.newInstance(description, feature.featureGraphicHelpInfo, ad.getId(), purchasableFeature, !selected)
                .show(activity, activity.getSupportFragmentManager(), PromoteFeatureDialog.class.getName());
    }

    /**
     * Shows the tool tip layout (none when -1) at the position given, over the anchor's window.
     */
    public static void showToolTip(int layoutId, View anchor, int[] position) {
        // -1 means no tool tip. An anchor not attached to a window has no window token, and a
        // popup can't be shown over it.
        if (layoutId == -1 || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        Context context = anchor.getContext();
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        // The popup is focusable and outside-touchable, so a touch outside dismisses it. Position
        // is in absolute screen coordinates, such as those from getToolTipPosition.
        PopupWindow popup = new PopupWindow(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], position[1]);
    }
}
