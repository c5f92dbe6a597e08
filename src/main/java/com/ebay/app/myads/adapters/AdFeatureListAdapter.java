/*
 * Extends the repository-backed ad list with two pieces of per-ad state: the set of ad ids whose
 * feature row is expanded, and a map from ad id to the purchasable features cached for it. While
 * resumed it listens to the feature repository. A loading callback expands an active classified
 * ad's row, a failure collapses it and shows a network error, and a finished load redraws the row.
 * setData puts the PayPal nudge card first unless settings record it as dismissed, and swiping
 * that card dismisses it. saveState and restoreState carry both pieces of state through a Bundle
 * under matching keys.
 */
package com.ebay.app.myads.adapters;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.AdRepositoryListAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.ItemTouchHelperAdapter;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.MyAdsPaypalNudge;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.featurePurchase.FeatureCache;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.repositories.FeatureRepository;
import com.ebay.app.featurePurchase.repositories.FeatureRepositoryListener;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.myAds.adStatus.PromoteViewHolder;
import com.ebay.app.myads.list.MyAdsListFragment;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ad list adapter that keeps track of expanded feature rows and the features cached per ad.
 */
public class AdFeatureListAdapter extends AdRepositoryListAdapter
        implements FeatureRepositoryListener, FeatureCache, ItemTouchHelperAdapter {

    protected Set<String> expandedFeatures = new HashSet<>();
    /**
     * Insertion order matters here, because writeTooltipsShown numbers its rows in this order and
     * readTooltipsShown rebuilds the map in the same order.
     */
    protected Map<String, List<PurchasableFeature>> tooltipsShown = new LinkedHashMap<>();
    protected FeatureRepository featureRepository;
    /**
     * Holds the app settings that record whether the PayPal nudge was dismissed; setData skips the
     * nudge check entirely when this is null.
     */
    protected AppSettingsImpl callback;

    public AdFeatureListAdapter(MyAdsListFragment containingFragment,
                                AdRepository adRepository,
                                AdListRecyclerViewAdapter.DisplayType displayType,
                                BaseRecyclerViewAdapter.ActivationMode activationMode,
                                FeatureRepository featureRepository,
                                AppSettingsImpl appSettings) {
        super(containingFragment, adRepository, displayType, activationMode);
        this.callback = appSettings;
        this.featureRepository = featureRepository;
    }

    @Override
    protected boolean loadImmediately() {
        // The first load happens only when a user is logged in.
        return UserAccountManager.getInstance().isLoggedIn();
    }

    @Override
    public void pause() {
        super.pause();

        // The listener is removed on pause and added back on resume, so feature callbacks reach
        // this adapter only between resume and pause.
        featureRepository.removeListener(this);
    }

    @Override
    public void resume() {
        super.resume();

        featureRepository.addListener(this);
    }

    @Override
    public void storeFeatures(String ad, List<PurchasableFeature> features) {
        tooltipsShown.put(ad, features);
    }

    public Set<String> getExpandedFeatures() {
        return expandedFeatures;
    }

    public Map<String, List<PurchasableFeature>> getTooltipsShown() {
        return tooltipsShown;
    }

    @Override
    protected void setData(List<? extends AdInterface> data) {
        // Copying the list means inserting the nudge at index 0 leaves the caller's list
        // unchanged.
        List<AdInterface> modifiedData = new ArrayList<>(data);
        // Insert the Paypal promo card into the start of the list
        if (callback != null && !callback.hasDismissedPayPalNudgeMyAds()) {
            modifiedData.add(0, PayPalConfig.getInstance().getNudge());
        }

        super.setData(modifiedData);
    }

    @Override
    protected PromoteViewHolder getClassifiedAdHolder(View view, BaseRecyclerViewAdapter.ItemClickListener listener) {
        // Each classified row's holder receives this adapter along with the click listener.
        return new PromoteViewHolder(view, this, listener);
    }

    public boolean isFeatureExpanded(String adId) {
        return expandedFeatures.contains(adId);
    }

    @Override
    public void toggleActivation(int position) {
        // clear the set of expanded features whenever a view is toggled
        clearExpandedFeatures();
        // Expansion is cleared before delegating; clearExpandedFeatures calls
        // notifyDataSetChanged, so every row is redrawn collapsed.
        super.toggleActivation(position);
    }

    public void setExpandedFeatures(Set<String> expandedFeatures) {
        // Keeps the given set itself as live state, so later changes made through this adapter
        // show up in the caller's set.
        this.expandedFeatures = expandedFeatures;
    }

    private Set<String> readExpandedFeatures(Bundle b) {
        String[] adIds = b.getStringArray("string_array");
        // A missing array becomes an empty set rather than null, so later contains and add calls
        // work.
        return new HashSet<>(Arrays.asList(adIds == null ? new String[0] : adIds));
    }

    private String mapRowKey(int i) {
        // Row keys run "map_row0", "map_row1" and so on; writeTooltipsShown and readTooltipsShown
        // must both use this method to agree on them.
        return "map_row" + i;
    }

    private Map<String, List<PurchasableFeature>> readTooltipsShown(Bundle b) {
        Map<String, List<PurchasableFeature>> results = new LinkedHashMap<>();
        // An absent "size" entry reads as 0, which yields an empty map; row bundles that are
        // missing are skipped.
        int size = b.getInt("size");
        for (int i = 0; i < size; i++) {
            Bundle bundle = b.getBundle(mapRowKey(i));
            if (bundle != null) {
                results.put(bundle.getString("string"), bundle.getParcelableArrayList("feature_array_list"));
            }
        }
        return results;
    }

    public void setTooltipsShown(Map<String, List<PurchasableFeature>> tooltipsShown) {
        this.tooltipsShown = tooltipsShown;
    }

    public Ad findClassifiedAd(String id) {
        // Scans linearly and casts only CLASSIFIED entries to Ad, so the nudge card and other
        // providers are never cast; returns null when no id matches.
        for (AdInterface item : mAdList) {
            if (item.getAdProvider().equals(AdInterface.AdProvider.CLASSIFIED)) {
                Ad ad = (Ad) item;
                if (ad.getId().equals(id)) {
                    return ad;
                }
            }
        }

        return null;
    }

    public void refreshAdAsync(final String id) {
        final Fragment fragment = getContainingFragment();
        // Posting to the fragment's view defers the request until the current UI work finishes;
        // with no fragment or view, nothing is requested. The task asks the feature repository for
        // features using an Ad that carries only this id.
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().post(new AdRefreshTask(AdFeatureListAdapter.this, id));
        }
    }

    @Override
    public void onFeaturesLoading(String id) {
        Ad ad = findClassifiedAd(id);
        // Expands only an ad that is in the list and active, and only once; a repeated loading
        // callback for the same id causes no extra redraw.
        if (!expandedFeatures.contains(id) && ad != null && ad.isActive()) {
            expandedFeatures.add(id);
            notifyAdChanged(id);
        }
    }

    @Override
    public void onFeaturesLoadFailed(String id, ApiError error) {
        // Collapses the row before showing the error on the containing MyAdsListFragment.
        expandedFeatures.remove(id);
        notifyAdChanged(id);

        ((MyAdsListFragment) getContainingFragment()).showNetworkError(error);
    }

    @Override
    public void onFeaturesLoaded(String id, PurchasableItemPackage purchasable) {
        // The loaded package is not stored here; the row is only redrawn so its holder can show
        // the result.
        refreshAd(id);
    }

    @Override
    public void onItemDismiss(int position, ItemTouchHelperAdapter.Companion.Direction direction) {
        // Only the nudge card responds to a swipe; other rows are ignored. Dismissing marks the
        // card object, sends a "MyAds" analytics event, redraws the row, and saves the flag so
        // later setData calls leave the card out.
        AdInterface nudge = getItemAtPosition(position);

        if (nudge instanceof MyAdsPaypalNudge) {
            ((MyAdsPaypalNudge)nudge).setDismissed(true);

            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.withCategory("MyAds");
            builder.sendEvent("P2PPaymentCardDismissed");
            notifyItemChanged(position);

            callback.setDismissedPayPalNudgeMyAds();
        }
    }

    private void notifyAdChanged(String id) {
        // Redraws the first classified ad with a matching id and then stops; if no ad matches,
        // nothing happens.
        for (int i = 0; i < mAdList.size(); i++) {
            AdInterface item = mAdList.get(i);
            if (item.getAdProvider().equals(AdInterface.AdProvider.CLASSIFIED)) {
                Ad ad = (Ad) item;
                if (ad.getId().equals(id)) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    private void clearExpandedFeatures() {
        expandedFeatures.clear();
        notifyDataSetChanged();
    }

    private void refreshAd(String adId) {
        notifyAdChanged(adId);
    }

    private void restoreExpandedFeatures(Bundle b) {
        setExpandedFeatures(readExpandedFeatures(b.getBundle("expanded_features")));
    }

    private void restoreTooltipsShown(Bundle b) {
        setTooltipsShown(readTooltipsShown(b.getBundle("tooltips_shown_for_ad_features")));
    }

    /**
     * Expects a Bundle built by saveState, with the sub-bundles "expanded_features" and
     * "tooltips_shown_for_ad_features".
     */
    public void restoreState(Bundle b) {
        restoreExpandedFeatures(b);
        restoreTooltipsShown(b);
    }

    @Override
    public List<PurchasableFeature> loadFeatures(String adId) {
        // Returns null for an ad id that storeFeatures never saw.
        return tooltipsShown.get(adId);
    }

    public boolean hasAdFeature(String packageName) {
        return featureRepository.hasFeatures(packageName);
    }

    public void expandFeature(String adId) {
        // Adds the id without notifying the adapter, so the caller must refresh the row to show
        // the change.
        expandedFeatures.add(adId);
    }

    private void writeTooltipsShown(Bundle b, String key, Map<String, List<PurchasableFeature>> tooltipsShown) {
        Bundle bundle = new Bundle();
        // The size is written first so readTooltipsShown knows how many numbered rows to read.
        bundle.putInt("size", tooltipsShown.size());
        int i = 0;
        for (String ad : tooltipsShown.keySet()) {
            Bundle row = new Bundle();
            row.putString("string", ad);
            // The list is copied into an ArrayList because putParcelableArrayList accepts only
            // ArrayList.
            row.putParcelableArrayList("feature_array_list", new ArrayList<>(tooltipsShown.get(ad)));
            bundle.putBundle(mapRowKey(i), row);
            i++;
        }
        b.putBundle(key, bundle);
    }

    private void writeExpandedFeatures(Bundle b, String key, Set<String> expandedFeatures) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("string_array", expandedFeatures.toArray(new String[expandedFeatures.size()]));
        b.putBundle(key, bundle);
    }

    public Bundle saveState() {
        Bundle b = new Bundle();
        writeExpandedFeatures(b, "expanded_features", getExpandedFeatures());
        writeTooltipsShown(b, "tooltips_shown_for_ad_features", getTooltipsShown());
        return b;
    }
}
