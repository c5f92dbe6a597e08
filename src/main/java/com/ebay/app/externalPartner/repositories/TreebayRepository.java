/*
 * Holds the results of one partner search and loads item details on demand. search sends a request
 * only when the term changes, and SearchCallback then fills ads and status and posts a sticky
 * event. reset and resetIfSearchChanged clear the results, the item URL template and those events.
 * loadDetails needs setItemUrlTemplate to have been called; it reuses an already detailed ad from
 * the current results, or else fetches the item and fills the given ad in place.
 */
package com.ebay.app.externalPartner.repositories;

import android.text.TextUtils;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.NetworkClient;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.networking.api.ExternalCallback;
import com.ebay.app.externalPartner.events.SearchFailedEvent;
import com.ebay.app.externalPartner.events.TreebaySearchLoadedEvent;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.externalPartner.models.mapping.TreebayAdMapper;
import com.ebay.app.externalPartner.models.treebay.RawTreebayAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TreebayRepository {

    private static TreebayRepository instance;
    private String itemUrlTemplate;
    private String searchTerm;
    /**
     * Package-visible, like status and ads, so that SearchCallback can write results back.
     */
    TreebayAdMapper mapper;

    /**
     * IDLE before any search and after reset, LOADING while a search runs, then LOADED, UNFILLED
     * or ERROR as set by SearchCallback.
     */
    TreebayRepository.Status status = TreebayRepository.Status.IDLE;

    public enum Status {
        IDLE,
        LOADING,
        LOADED,
        UNFILLED,
        ERROR
    }

    private NetworkClient apiClient;

    List<TreebayAd> ads = new ArrayList<>();

    public static TreebayRepository getInstance() {
        if (instance == null) {
            instance = new TreebayRepository();
        }
        return instance;
    }

    private TreebayRepository() {
        this(new NetworkClient(), new TreebayAdMapper());
    }

    public TreebayRepository(NetworkClient apiClient, TreebayAdMapper mapper) {
        this.apiClient = apiClient;
        this.mapper = mapper;
    }

    public void search(String searchTerm) {
        // Repeating the current term does nothing, so the cached results and sticky events stay in
        // place.
        if (!searchTerm.equals(this.searchTerm)) {
            status = Status.LOADING;
            this.searchTerm = searchTerm;
            ads.clear();
            // Stale outcome events are dropped so subscribers do not see the previous term's
            // result while the new request runs.
            EventBus.getDefault().removeStickyEvent(TreebaySearchLoadedEvent.class);
            EventBus.getDefault().removeStickyEvent(SearchFailedEvent.class);

            apiClient.createService().getTreebaySearch(searchTerm).enqueue(new SearchCallback(this));
        }
    }

    public void loadDetails(TreebayAd ad, AdDetailsLoader.AdDetailsListener listener) {
        // Without a template no item URL can be built, so the listener fails at once with a
        // network-failure error.
        if (TextUtils.isEmpty(itemUrlTemplate)) {
            listener.onAdLoadFailed(ApiError.networkFailure());
        } else {
            // Only an ad whose details are already loaded counts; a match from the search
            // summaries alone still triggers a fetch.
            TreebayAd existingAd = findLoadedAd(ad.getId());
            if (existingAd != null) {
                listener.onAdLoaded(existingAd);
            } else {
                apiClient.createService().getTreebayItem(buildItemUrl(ad.getId())).enqueue(new ItemCallback(ad, listener));
            }
        }
    }

    private TreebayAd findLoadedAd(String id) {
        for (TreebayAd ad : ads) {
            if (ad.getId().equals(id) && ad.getDetailsLoaded()) {
                return ad;
            }
        }
        return null;
    }

    private String buildItemUrl(String itemId) {
        // Every {itemId} placeholder is replaced; the template "item/{itemId}" with id 42 becomes
        // "item/42".
        return itemUrlTemplate.replace("{itemId}", itemId);
    }

    public void setItemUrlTemplate(String itemUrlTemplate) {
        this.itemUrlTemplate = itemUrlTemplate;
    }

    public TreebayRepository.Status getStatus() {
        return status;
    }

    public void resetIfSearchChanged(String newSearchTerm) {
        // TextUtils.equals treats two nulls as equal, so a null term while nothing has been
        // searched clears nothing.
        if (!TextUtils.equals(newSearchTerm, searchTerm)) {
            reset();
        }
    }

    public void reset() {
        ads.clear();
        // The template is cleared as well, so loadDetails fails until setItemUrlTemplate is called
        // again.
        itemUrlTemplate = null;
        searchTerm = null;
        status = Status.IDLE;

        EventBus.getDefault().removeStickyEvent(TreebaySearchLoadedEvent.class);
        EventBus.getDefault().removeStickyEvent(SearchFailedEvent.class);
    }

    public TreebayAd getAd(int i) {
        // An index at or past the end of the results gives null.
        if (ads != null && ads.size() > i) {
            return ads.get(i);
        }
        return null;
    }

    public String getAdId(TreebayAdPlaceholder ad) {
        // A placeholder whose slot is not filled yet therefore has no id.
        Ad loadedAd = getAd(ad.getIndex());
        if (loadedAd != null) {
            return loadedAd.getId();
        } else {
            return null;
        }
    }

    private class ItemCallback extends ExternalCallback<RawTreebayAd> {

        private final TreebayAd ad;
        /**
         * Held weakly so a pending request does not keep the listener alive.
         */
        private final WeakReference<AdDetailsLoader.AdDetailsListener> listener;

        public ItemCallback(TreebayAd ad, AdDetailsLoader.AdDetailsListener listener) {
            this.ad = ad;
            this.listener = new WeakReference<>(listener);
        }

        @Override
        protected void onSuccess(RawTreebayAd result) {
            final AdDetailsLoader.AdDetailsListener detailsListener = listener.get();
            // If the listener is gone, the result is discarded and the ad is neither populated nor
            // marked as loaded.
            if (detailsListener != null) {
                // Fills the caller's ad object in place and flags it, so if that object is in ads,
                // findLoadedAd returns it for later requests.
                TreebayRepository.this.mapper.populate(result, ad);
                ad.setDetailsLoaded(true);
                detailsListener.onAdLoaded(ad);
            }
        }

        @Override
        protected void onError() {
            final AdDetailsLoader.AdDetailsListener detailsListener = listener.get();
            if (detailsListener != null) {
                // Any request error is reported to the listener as a server error.
                detailsListener.onAdLoadFailed(ApiError.serverError());
            }
        }
    }

}
