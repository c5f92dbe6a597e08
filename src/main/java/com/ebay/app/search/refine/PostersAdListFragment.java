/*
 * Lists one poster's ads and lets the activity know whether the list is empty. When there are no
 * ads, it sets showingNoAds, registers a PosterProfileListener and loads the poster's profile, so
 * the activity can show the poster's name. When ads are shown again, it resets the flag and tells
 * the activity with a null name. Sponsored ads, impressions, saved searches, the no-ads view and
 * search-parameter events are all turned off for this list.
 */
package com.ebay.app.search.refine;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.cache.sync.UserProfileObserver;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.search.cache.SearchAdRepository;
import com.ebay.app.search.activities.PostersAdListActivity;
import com.ebay.app.search.activities.SearchAdDetailsActivity;
import com.ebay.app.search.adapters.SearchAdListAdapter;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.models.SponsoredAdParams;

import java.util.List;

public class PostersAdListFragment extends SearchAdListFragment {

    /**
     * Passes the poster's display name on to the activity once the profile has loaded.
     */
    private UserProfileObserver profileListener = new PosterProfileListener(this);
    /**
     * Read by PosterProfileListener and saved in instance state, so it must match what is on
     * screen.
     */
    boolean showingNoAds = false;

    private void trackResultsSellerClick() {
        AnalyticsBuilder sellerDimensions = makeDimensions();
        sellerDimensions.withCategory("ResultsSeller");
        sellerDimensions.sendEvent("RelatedAdClick");
    }

    @Override
    protected Class getAdDetailsActivity() {
        return SearchAdDetailsActivity.class;
    }

    @Override
    protected void hideNoAds() {
        super.hideNoAds();
        showingNoAds = false;
        UserProfileManager.getInstance().addListener(profileListener);
        // The activity may be gone while results are delivered, so the cast and call happen only
        // when the fragment is attached.
        if (getActivity() != null) {
            ((PostersAdListActivity) getActivity()).showProfileAds(showingNoAds, null);
        }
    }

    @Override
    public void onClick(int position) {
        super.onClick(position);
        trackResultsSellerClick();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // With no saved state, the flag stays false.
        if (savedInstance != null) {
            showingNoAds = savedInstance.getBoolean("mToggleNoAdsView", false);
        }
    }

    @Override
    protected void onNoAds() {
        super.onNoAds();
        showingNoAds = true;
        // The listener is registered before loadProfile is called, so it is already in place when
        // the load starts; the load's completion callback then removes it again.
        UserProfileManager.getInstance().addListener(profileListener);

        UserProfileManager.getInstance().loadProfile(searchParameters.getUserId(), userProfile ->
                UserProfileManager.getInstance().removeListener(profileListener));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the additions in onNoAds and hideNoAds, so a paused fragment gets no profile
        // updates.
        UserProfileManager.getInstance().removeListener(profileListener);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("mToggleNoAdsView", showingNoAds);
    }

    @Override
    protected void reportAdListPageViewToGoogleAnalytics(AdList adList) {
        AnalyticsBuilder dimensions = makeDimensions();
        dimensions.withAds(adList.getAdList());
        List<Ad> cachedAds = getRepository().getCachedAds();
        // The ad type is taken from the first cached ad only, and the dimension is left out when
        // the cache is empty.
        if (!cachedAds.isEmpty()) {
            String adType = cachedAds.get(0).isCASAd() ? "CAS" : "Standard";
            dimensions.withDimension(39, adType);
        }
        dimensions.sendPageView(gaPageName());
    }

    @Override
    protected SponsoredAdParams getSponsoredAd(SponsoredAdPlacement placement) {
        // Null means no sponsored ad is requested for any placement.
        return null;
    }

    @Override
    protected boolean handleAdViewHolderClickLocally(RecyclerView.ViewHolder viewHolder, Ad ad) {
        return false;
    }

    @Override
    protected boolean shouldRecordImpressions() {
        return false;
    }

    @Override
    protected boolean shouldShowNoAdsView() {
        return false;
    }

    @Override
    protected SearchAdListAdapter getAdRepoRecyclerViewAdapter(AdRepository repository, AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        // The passed display type and activation mode are ignored: it uses getDisplayType(), the
        // POA page type and no activation mode.
        return new SearchAdListAdapter(this, repository, AdListRecyclerViewAdapter.PageType.POA, getDisplayType(), BaseRecyclerViewAdapter.ActivationMode.NONE);
    }

    @Override
    protected SearchAdRepository getRepository() {
        SearchAdRepository repository = super.getRepository();
        // Runs on every call, so each caller gets a repository set not to notify on delivery.
        repository.setNotifyOnDelivery(false);
        return repository;
    }

    @Override
    public String getActionBarTitle() {
        return "";
    }

    @Override
    public String gaPageName() {
        return "ResultsSeller";
    }

    /**
     * Left empty, so parameter changes in this list are not broadcast.
     */
    @Override
    protected void postSearchParametersEvent(SearchParameters params) {
    }

    @Override
    protected boolean supportsSavedSearch() {
        return false;
    }
}
