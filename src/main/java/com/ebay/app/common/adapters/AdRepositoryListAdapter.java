/*
 * List adapter that fills itself from an AdRepository. It registers as the repository's listener
 * on resume and unregisters on pause and destroy. Every repository callback is wrapped in a small
 * Runnable and run on the UI thread, so list changes happen there. Paging is driven by binding:
 * when a bound row comes within a remote-config threshold of the end and the repository can load
 * more, a next-page request is posted to the RecyclerView. loadingRow records where the last
 * request fired, so nearby binds do not repeat it.
 */
package com.ebay.app.common.adapters;

import android.app.Activity;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.base.BaseAdListFragment;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.adapters.adlist.BaseAdHolder;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.cache.sync.AdRepository;

import java.util.ArrayList;
import java.util.List;

public class AdRepositoryListAdapter extends AdListRecyclerViewAdapter implements AdRepository.AdRepositoryListener {
    /**
     * Remote-config key for how many rows before the end a next-page load starts; 5 is passed as
     * the default.
     */
    private static final String CONFIG_NEXT_PAGE_THRESHOLD = "iRowCountThresholdForNextPageLoad";

    public AdRepository mAdRepository;
    /**
     * Position at which the last next-page load was triggered. It is reset to 0 on resume and on
     * each delivered list.
     */
    private int loadingRow = 0;

    public AdRepositoryListAdapter(BaseAdListFragment baseAdListFragment, AdRepository repository, DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        this((Activity) baseAdListFragment.getActivity(), (BaseFragment) baseAdListFragment, repository, displayType, activationMode);
    }

    public AdRepositoryListAdapter(BaseAdListFragment baseAdListFragment, AdRepository repository, PageType pageType, DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        this((Activity) baseAdListFragment.getActivity(), (BaseFragment) baseAdListFragment, repository, displayType, activationMode);
        mPageType = pageType;
    }

    /**
     * The adapter starts with an empty list and takes its page size from the repository; ads
     * arrive later through onDeliverAdsList.
     */
    public AdRepositoryListAdapter(Activity activity, BaseFragment parent, AdRepository repository, DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        super(activity, parent, new ArrayList<AdInterface>(), displayType, activationMode, repository.getPageSize());
        mAdRepository = repository;
    }

    public AdRepositoryListAdapter(Activity activity, BaseRecyclerViewAdapter.ItemClickListener adapterListener, AdRepository repository, DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        super(activity, adapterListener, new ArrayList<AdInterface>(), displayType, activationMode, repository.getPageSize());
        mAdRepository = repository;
    }

    /**
     * A subclass that returns false here stops resume from fetching right away.
     */
    protected boolean loadImmediately() {
        return true;
    }

    final void getAds(boolean forceRefresh, boolean loadMore) {
        mAdRepository.getAds(forceRefresh, loadMore);
    }

    private int getNextPagePreloadThreshold() {
        return FirebaseRemoteConfigManager.getConfig().getInt(CONFIG_NEXT_PAGE_THRESHOLD, 5);
    }

    /**
     * True only when the row is more than the threshold past the last trigger row, lies within the
     * threshold of the end, and more can be loaded. With threshold 5, loadingRow 0 and 20 items,
     * binding row 15 triggers (15 > 5 and 15 >= 15), but row 14 does not.
     */
    private boolean shouldLoadNextPage(int position) {
        return (position - loadingRow > getNextPagePreloadThreshold()) &&
                (position >= getItemCount() - getNextPagePreloadThreshold()) && canLoadMore();
    }

    @Override
    public void destroy() {
        super.destroy();
        mAdRepository.removeAdUpdatedListener(this);
    }

    @Override
    public boolean isTopAd(int position) {
        if (!isValidPosition(position)) {
            return false;
        }

        AdInterface ad = getItemAtPosition(position);

        // Only classified ads flagged as top ads qualify. The repository decides by the zero-based
        // index among classified ads up to this position, hence the minus one. The &&
        // short-circuits, so the cast to Ad runs only after the provider check.
        return (ad.getAdProvider() == AdInterface.AdProvider.CLASSIFIED) &&
                ((Ad) ad).isTopAd() && mAdRepository.displayAsTopAd(getClassifiedAdCountWithTopAdsAt(position) - 1);
    }

    @Override
    public void onAdAdded(int position, Ad ad) {
        ((Activity) mContext).runOnUiThread(new AddAdRunnable(this, ad));
    }

    @Override
    public void onAdRemoved(Ad ad) {
        ((Activity) mContext).runOnUiThread(new RemoveAdRunnable(this, ad));
    }

    @Override
    public void onAdUpdated(Ad ad) {
        ((Activity) mContext).runOnUiThread(new UpdateAdRunnable(this, ad));
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean hasMore) {
        // Reset the row at which the last page load was triggered
        loadingRow = 0;
        ((Activity) mContext).runOnUiThread(new SetAdsListRunnable(this, ads));
    }

    @Override
    public void pause() {
        super.pause();
        mAdRepository.removeAdUpdatedListener(this);
    }

    @Override
    public void resume() {
        super.resume();
        loadingRow = 0;
        // The list is emptied and redrawn before the listener is re-registered, so the rows shown
        // come only from what the repository delivers after this.
        removeAllAds();
        notifyDataSetChanged();
        mAdRepository.addAdUpdatedListener(this);
        if (loadImmediately()) {
            getAds(false, false);
        }
    }

    @Override
    public void onBindViewHolder(BaseAdHolder holder, int position) {
        // Load the next page once the bound row nears the end of the list
        if (shouldLoadNextPage(position)) {
            // Recording the row stops later binds within the threshold from firing again until the
            // next list is delivered.
            loadingRow = position;

            if (mRecyclerView != null) {
                // Posting moves the repository call out of the bind pass. With no RecyclerView
                // attached the load is skipped, even though loadingRow has already been updated.
                mRecyclerView.post(new GetAdsRunnable(this));
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public boolean canLoadMore() {
        return mAdRepository != null && mAdRepository.canLoadMore();
    }
}
