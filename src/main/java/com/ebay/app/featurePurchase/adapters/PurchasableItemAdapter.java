/*
 * Ad list adapter for a purchase order, seeded with those ads from the order that MyAdsRepository
 * can find. It answers feature, listing-type and contextual-feature queries for each ad by
 * delegating to the current PurchasableItemOrder. It also acts as a per-ad feature cache in
 * featuresByAdId, and it forwards feature-selection changes to its containing fragment when that
 * fragment listens for them. The holders it creates are AdFeatureViewHolder instances, which call
 * back into these queries during binding.
 */
package com.ebay.app.featurePurchase.adapters;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureCache;
import com.ebay.app.featurePurchase.adapters.holders.AdFeatureViewHolder;
import com.ebay.app.featurePurchase.fragments.PromoteFragment;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.views.FeatureSelectionListener;
import com.ebay.app.myAds.repositories.MyAdsRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PurchasableItemAdapter extends AdListRecyclerViewAdapter implements FeatureSelectionListener, FeatureCache {

    protected PurchasableItemOrder order;
    /**
     * Insertion-ordered cache filled by storeFeatures; loadFeatures returns null for an ad id that
     * was never stored.
     */
    protected Map<String, List<PurchasableFeature>> featuresByAdId = new LinkedHashMap<>();

    private boolean showFeatureFields;
    private boolean inlineMode;

    public PurchasableItemAdapter(PromoteFragment source, PurchasableItemOrder order, AdListRecyclerViewAdapter.DisplayType displayMode, BaseRecyclerViewAdapter.ActivationMode activationMode, boolean showFeatureFields, boolean inlineMode) {
        // Ads are fetched inside the super call because Java requires that call first; ids not
        // found in the repository are dropped, so the list can be shorter than the order.
        super(source, fetchAdsByIds(order.getOrderedAdIds()), displayMode, activationMode);
        this.order = order;
        this.showFeatureFields = showFeatureFields;
        this.inlineMode = inlineMode;
    }

    public List<PurchasableFeature> getFeaturesForAd(Ad ad) {
        return order.getOrderedFeaturesForAd(ad.getId());
    }

    @Override
    public void add(AdInterface ai) {
        // An ad already present by equals is replaced in place and only its row is refreshed, so
        // adding it again never duplicates or moves it.
        if (!mAdList.contains(ai)) {
            super.add(ai);
        } else {
            int position = mAdList.indexOf(ai);
            mAdList.remove(position);
            mAdList.add(position, ai);
            notifyItemChanged(position);
        }
    }

    public List<PurchasableFeature> getContextualFeatures() {
        return order.getContextualFeatures();
    }

    public PurchasableItemOrder getOrder() {
        return order;
    }

    public boolean isInlineMode() {
        return inlineMode;
    }

    @Override
    public List<PurchasableFeature> loadFeatures(String adId) {
        return featuresByAdId.get(adId);
    }

    /**
     * Replacing the order refreshes every row, since each holder reads features and listing types
     * from the order when it is bound.
     */
    public void setOrder(PurchasableItemOrder order) {
        this.order = order;
        notifyDataSetChanged();
    }

    public PurchasableListingType getListingTypeForAd(Ad ad) {
        return order.getOrderedListingTypeForAd(ad.getId());
    }

    /**
     * Creates a new view to display ad
     *
     * @param v ad card view
     * @return view to display ad
     */
    @Override
    protected AdFeatureViewHolder getClassifiedAdHolder(View v, BaseRecyclerViewAdapter.ItemClickListener clickListener) {
        return new AdFeatureViewHolder(v, this, clickListener, showFeatureFields);
    }

    @Override
    public void storeFeatures(String adId, List<PurchasableFeature> features) {
        featuresByAdId.put(adId, features);
    }

    @Override
    public void onFeaturesChanged(String adId, List<PurchasableFeature> features) {
        // Changes are dropped when the containing fragment does not implement
        // FeatureSelectionListener.
        if (getContainingFragment() instanceof FeatureSelectionListener) {
            ((FeatureSelectionListener) getContainingFragment()).onFeaturesChanged(adId, features);
        }
    }

    /**
     * Static so it can run in the super(...) argument, before this instance is initialised.
     */
    private static List<Ad> fetchAdsByIds(Set<String> ids){
        List<Ad> ads = new ArrayList<>();
        for (String id : ids){
            Ad ad = MyAdsRepository.getInstance().getAd(id);
            if (ad != null){
                ads.add(ad);
            }
        }
        return ads;
    }

}
