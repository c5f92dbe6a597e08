/*
 * Ad card holder that adds a feature list and a listing-type list to the base ad view; the
 * constructor inflates both from view stubs. AdFeatureBinder drives it: showFeatureContainer, then
 * bindFeatures or bindSimpleFeatures depending on createPlaceholderDrawable, then
 * hasImagePlaceholder to reveal both lists. The full path combines the adapter's order with
 * FeatureRepository data for the ad and renders interactive lists. The simple path shows only what
 * the order holds, with the interactive flag off.
 */
package com.ebay.app.featurePurchase.adapters.holders;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.adlist.AdViewHolder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.adapters.PurchasableItemAdapter;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.repositories.FeatureRepository;
import com.ebay.app.featurePurchase.views.PurchasableFeatureListView;
import com.ebay.app.featurePurchase.views.PurchasableFeatureRenderer;
import com.ebay.app.featurePurchase.views.listingTypes.ListingTypeListPresenter;
import com.ebay.app.featurePurchase.views.listingTypes.PurchasableListingTypeListView;
import com.drarotor.android.beta.R;

import java.util.List;

public class AdFeatureViewHolder extends AdViewHolder<PurchasableItemAdapter> {

    /**
     * Set once per holder from the adapter; true selects bindFeatures and false selects
     * bindSimpleFeatures.
     */
    private boolean showFeatures;
    private ViewGroup featureContainer;
    private PurchasableFeatureListView featureListView;
    private PurchasableListingTypeListView listingTypeListView;

    public AdFeatureViewHolder(View itemView, PurchasableItemAdapter adapter, BaseRecyclerViewAdapter.ItemClickListener clickListener, boolean shouldShowFeatures) {
        super(itemView, adapter, clickListener);
        showFeatures = shouldShowFeatures;
        ViewStub stub = itemView.findViewById(R.id.my_ad_feature_stub);
        // Stubs are inflated at construction so both list views exist before any bind; a ViewStub
        // can be inflated only once, so this runs once per holder.
        featureContainer = (ViewGroup)stub.inflate();
        featureListView = itemView.findViewById(R.id.ad_feature_list_view);

        stub = itemView.findViewById(R.id.my_ad_listing_type_stub);
        // The inflated root is not kept; the list view is found by id below.
        stub.inflate();
        listingTypeListView = itemView.findViewById(R.id.ad_listing_type_list_view);
    }

    /**
     * Matches the ad's active listing type name against each entry's name and skips null entries;
     * returns null when any input is missing or nothing matches.
     */
    private PurchasableListingType findActiveListingType(Ad ad, List<PurchasableListingType> listingTypes) {
        if(ad == null || listingTypes == null || ad.getActiveListingType() == null) {
            return null;
        }
        for(PurchasableListingType listingType : listingTypes) {
            if(listingType != null && ad.getActiveListingType().equals(listingType.getName())) {
                return listingType;
            }
        }
        return null;
    }

    public boolean createPlaceholderDrawable() {
        return showFeatures;
    }

    public void hasImagePlaceholder() {
        if (featureListView != null) {
            featureListView.setVisibility(View.VISIBLE);
        }
        if(listingTypeListView != null) {
            listingTypeListView.setVisibility(View.VISIBLE);
        }
    }

    public void showFeatureContainer() {
        if (featureContainer != null) {
            featureContainer.setVisibility(View.VISIBLE);
        }
    }

    public void bindFeatures(Ad ad){
        // Three sources: features already in the order for this ad, order-wide contextual
        // features, and every feature the repository offers for the ad.
        List<PurchasableFeature> orderedFeatures = ((PurchasableItemAdapter)getAdapter()).getFeaturesForAd(ad);
        List<PurchasableFeature> contextualFeatures = ((PurchasableItemAdapter)getAdapter()).getContextualFeatures();
        List<PurchasableFeature> allAdFeatures = FeatureRepository.getInstance().getFeatures(ad.getId());
        List<PurchasableListingType> listingTypes = FeatureRepository.getInstance().getListingTypes(ad.getId());
        if (hasActiveListingType(ad, listingTypes)) {
            ListingTypeListPresenter listingTypeListPresenter = new ListingTypeListPresenter(getAdapter().getContainingFragment());
            listingTypeListPresenter.addActiveListingType(listingTypeListView, ad, findActiveListingType(ad, listingTypes));
        }
        // Nothing is rendered when the repository has no features for the ad, even if the order
        // holds some for it.
        if(allAdFeatures != null && allAdFeatures.size() > 0) {
            PurchasableFeatureRenderer renderer = new PurchasableFeatureRenderer(getAdapter().getContainingFragment());
            // A fresh AdFeatureBinder, which forwards feature changes to the adapter, is passed
            // along with the adapter and the current order, and the interactive flag is true here.
            renderer.render(featureListView, ad, allAdFeatures, orderedFeatures, contextualFeatures, getAdapter().isInlineMode(), true, this.createPresenter(ad), getAdapter(), getAdapter().getOrder());
        }
    }

    public void bindSimpleFeatures(Ad ad) {
        //Show the listing type specific to this order, if there is one.
        PurchasableListingType listingType = getAdapter().getListingTypeForAd(ad);
        if(listingType != null) {
            ListingTypeListPresenter listingTypeListPresenter = new ListingTypeListPresenter(getAdapter().getContainingFragment());
            listingTypeListPresenter.addNonInteractiveItem(listingTypeListView, listingType);
        }
        List<PurchasableFeature> adFeatures = ((PurchasableItemAdapter)getAdapter()).getFeaturesForAd(ad);
        // The order's features serve as both the available and the chosen lists, and the
        // interactive flag is false.
        if(adFeatures != null) {
            PurchasableFeatureRenderer renderer = new PurchasableFeatureRenderer(getAdapter().getContainingFragment());
            renderer.render(featureListView, ad, adFeatures, adFeatures, getAdapter().isInlineMode(), false, null, null);
        }
    }

    @Override
    public AdFeatureBinder createPresenter(Ad ad) {
        // Each call creates a new binder holding only this holder, so no state is shared between
        // cards.
        return new AdFeatureBinder(this);
    }

    /**
     * True only for a non-empty listing-type list and a non-empty active listing type on the ad;
     * it gates the active listing-type row in bindFeatures.
     */
    private boolean hasActiveListingType(Ad ad, List<PurchasableListingType> listingTypes) {
        return listingTypes != null && listingTypes.size() > 0 &&
                ad.getActiveListingType() != null && !ad.getActiveListingType().isEmpty();
    }
}
