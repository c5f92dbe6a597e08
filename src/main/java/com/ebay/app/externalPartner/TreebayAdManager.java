/*
 * Hands out numbered placeholders for partner ads in a result list, then fills them when a search
 * result event arrives. One shared instance registers on the default EventBus when it is
 * constructed. Its subscriptions are sticky, so the latest loaded or failed event is delivered on
 * registration and again on each new post, on a background thread. Numbering comes from a counter
 * that reset or obtainPlaceholder(true) restarts at zero, with at most maxPlaceholders issued per
 * count. isActive needs both an activate call and the remote flag.
 */
package com.ebay.app.externalPartner;

import com.ebay.app.externalPartner.events.SearchFailedEvent;
import com.ebay.app.externalPartner.events.TreebaySearchLoadedEvent;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.externalPartner.treebay.TreebayRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TreebayAdManager {

    /**
     * Holds every placeholder issued since the last reset, in issue order. The search handlers
     * walk this list, so the n-th ad fills the n-th entry.
     */
    private List<TreebayAdPlaceholder> placeholders = new ArrayList<>();
    private PlaceholderCounter counter;
    private boolean active;
    private TreebayRemoteConfig searchService;
    private static TreebayAdManager instance;
    /**
     * Sets the upper bound on the counter. With 50, indices 0 to 49 are issued and the 51st
     * request returns null.
     */
    private static int maxPlaceholders = 50;

    private class PlaceholderCounter {

        int index;

        public PlaceholderCounter(int i) {
            index = i;
        }
    }

    private TreebayAdManager() {
        this(new TreebayRemoteConfig());
    }

    /**
     * Creates the instance lazily on the first call, without synchronization.
     */
    public static TreebayAdManager getInstance() {
        if (instance == null) {
            instance = new TreebayAdManager();
        }
        return instance;
    }

    private PlaceholderCounter newCounter() {
        return new PlaceholderCounter(0);
    }

    public boolean isAvailable() {
        return searchService.isTreebayEnabled();
    }

    public void activate() {
        // Restarts numbering but keeps the placeholders already issued in the list.
        counter.index = 0;
        active = true;
    }

    public void reset() {
        placeholders.clear();
        active = false;
        counter = newCounter();
    }

    public boolean isActive() {
        return active && isAvailable();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onTreebaySearchResultLoaded(TreebaySearchLoadedEvent event) {
        // Pairs ads with placeholders by position: with 3 ads and 2 placeholders, only the first
        // two ads are copied and the third is skipped.
        int i = 0;
        for (TreebayAd ad : event.getAds()) {
            if (i < placeholders.size()) {
                placeholders.get(i).setId(ad.getId());
                placeholders.get(i).setPictures(ad.getPictures());
                i++;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onTreebaySearchResultNotLoaded(SearchFailedEvent event) {
        // On failure, every issued placeholder is marked as having no VIP.
        for (TreebayAdPlaceholder placeholder : placeholders) {
            placeholder.setVip(false);
        }
    }

    public TreebayAdManager(TreebayRemoteConfig searchService) {
        this.searchService = searchService;
        counter = newCounter();
        // Registering here keeps both handlers live for the whole life of the instance, and any
        // stored sticky event is delivered right away.
        EventBus.getDefault().register(this);
    }

    public TreebayAdPlaceholder obtainPlaceholder(boolean resetCounter) {
        if (resetCounter) {
            counter = newCounter();
        }
        // Example: with the counter at 49, this issues index 49 and moves to 50; later calls
        // return null until the counter is reset.
        if (counter.index < maxPlaceholders) {
            TreebayAdPlaceholder currentAdPlaceholder = new TreebayAdPlaceholder(counter.index);
            counter.index++;
            placeholders.add(currentAdPlaceholder);
            return currentAdPlaceholder;
        } else {
            return null;
        }
    }
}
