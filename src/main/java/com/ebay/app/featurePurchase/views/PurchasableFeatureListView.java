/*
 * Holds one ad's feature rows in a vertical list and keeps its own list of them alongside the
 * child views, so other code can walk the rows without casting children. While attached, it
 * listens on the default EventBus for feature-selected events and applies those for its ad to the
 * rows that offer the feature. Until setAdId is called, every such event is ignored.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ebay.app.featurePurchase.events.FeatureSelectedEvent;
import com.ebay.app.featurePurchase.models.SupportedFeature;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The paid features of one ad on the order screen, one row each.
 */
public class PurchasableFeatureListView extends LinearLayout {

    /**
     * Mirrors the children added through addFeatureView; views added any other way are not in it.
     */
    private final List<PurchasableFeatureView> featureViews = new ArrayList<>();
    private String adId;

    public PurchasableFeatureListView(Context context) {
        this(context, null);
    }

    public PurchasableFeatureListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableFeatureListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void addFeatureView(PurchasableFeatureView view) {
        addView(view);
        featureViews.add(view);
    }

    public void clearFeatureViews() {
        featureViews.clear();
        removeAllViews();
    }

    public List<PurchasableFeatureView> getFeatureViews() {
        // Returns the live list, not a copy, so a caller that changes it changes what the event
        // handler and tool-tip lookup see.
        return featureViews;
    }

    /**
     * Where, on screen, the row of the feature is; the origin of the list when it has no row.
     */
    public int[] getToolTipPosition(SupportedFeature feature) {
        // Matching is by identity, so the row's SupportedFeature must be the very object passed
        // in. With no match, for example before any rows exist, the list's own screen position is
        // returned.
        int[] position = new int[2];
        for (PurchasableFeatureView view : featureViews) {
            if (view.getSupportedFeature() == feature) {
                view.getLocationOnScreen(position);
                return position;
            }
        }
        getLocationOnScreen(position);
        return position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it isn't already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * A feature chosen in its information dialog is put in the order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeatureSelectedEvent event) {
        // Events for other ads are dropped, and so is every event while no ad id is set.
        if (adId == null || !adId.equals(event.getAdId())) {
            return;
        }
        for (PurchasableFeatureView view : featureViews) {
            // A row changes only when it offers the feature and has nothing selected yet, so an
            // existing choice of another duration is never replaced.
            if (view.hasOption(event.getFeature()) && view.getSelectedFeature() == null) {
                view.selectFeature(event.getFeature());
            }
        }
    }
}
