/*
 * Base class for stripe cards fed by an ad repository. The StripeCardConfig is built lazily, kept
 * for the widget's life and released in onDestroy. onStart subscribes to the repository and asks
 * for its ads. Each delivery then sets the widget's state, while a tap on any item opens the full
 * list.
 */
package com.ebay.app.home.models;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.homefeed.sections.CardViewConfig;
import com.ebay.app.homefeed.sections.StripeCardConfig;

import java.util.List;

/**
 * A card that shows a stripe of the ads of one repository; it is ready once the repository
 * delivers ads, skipped when it delivers none and failed when it can't load.
 */
public abstract class AdListWidget extends RecyclerWidget implements AdRepository.AdRepositoryListener,
        BaseRecyclerViewAdapter.BaseAdapterListener {

    /**
     * Built on first use and cleared in onDestroy, so a later call builds a fresh one.
     */
    private StripeCardConfig dataProvider;

    protected abstract AdRepository getAdRepository();

    @Override
    public CardViewConfig createDataProvider(Context context) {
        if (dataProvider == null) {
            dataProvider = new StripeCardConfig(context, getAdRepository());
        }
        return dataProvider;
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter(Context context) {
        // Uses the same cached provider as createDataProvider and passes this widget as the
        // listener for item clicks.
        return ((StripeCardConfig) createDataProvider(context)).getAdapter(this);
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        AdRepository repository = getAdRepository();
        // Subscribes before requesting, so the delivery for this request reaches onDeliverAdsList.
        repository.addAdUpdatedListener(this);
        // Neither forces a refresh nor loads another page.
        repository.getAds(false, false);
    }

    @Override
    public void onStop(Context context) {
        // Unsubscribes before the base stop, so no delivery changes the state of a stopped widget.
        getAdRepository().removeAdUpdatedListener(this);
        super.onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        if (dataProvider != null) {
            dataProvider.destroy();
            dataProvider = null;
        }
        super.onDestroy(context);
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean newlyLoaded) {
        // An empty list skips the card. updateState posts only when the state actually changes, so
        // repeated deliveries of the same kind are silent.
        updateState(ads.isEmpty() ? State.SKIP : State.READY_TO_DISPLAY);
    }

    @Override
    public void onAdAdded(int position, Ad ad) {
    }

    @Override
    public void onAdRemoved(Ad ad) {
    }

    @Override
    public void onAdUpdated(Ad ad) {
    }

    @Override
    public void onItemLongPressed(int position) {
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap on any item opens the full list rather than the single ad.
        openViewAll(view.getContext());
    }
}
