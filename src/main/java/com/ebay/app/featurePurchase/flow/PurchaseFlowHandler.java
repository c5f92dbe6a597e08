/*
 * Base for purchase flows: subclasses decide how an order is placed, which intent starts checkout
 * and how results arrive, while this class picks the first screen and routes navigation.
 * createFragment stores the order parsed from its arguments and navigateTo later reads it, so
 * createFragment must run first. Registered progress views are shown or hidden together, and
 * results are forwarded to the package-visible error listener, which must be set before
 * handleResult runs.
 */
package com.ebay.app.featurePurchase.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.featurePurchase.FeaturePurchaseManager;
import com.ebay.app.featurePurchase.fragments.OrderOptionsFragment;
import com.ebay.app.featurePurchase.fragments.PayPalWebViewFragment;
import com.ebay.app.featurePurchase.fragments.PromoteReviewOrderFragment;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.repositories.MyAdsRepository;

import java.util.HashSet;
import java.util.Set;

public abstract class PurchaseFlowHandler {
    protected Context context;
    /**
     * A HashSet, so adding the same view twice registers it once, and the views are visited in no
     * set order.
     */
    private Set<ApiResultView> progressViews = new HashSet<>();

    /**
     * Null when built from a Context that is not a BaseDrawerActivity, and navigateTo then does
     * nothing.
     */
    protected final BaseDrawerActivity activity;

    public abstract void placeOrder(PurchasableItemOrder order);

    public boolean isWebCheckout() {
        return false;
    }

    public abstract Intent createIntent(PurchasableItemOrder order);

    public abstract void executeWithCallback(PurchasableItemOrder order, FeaturePurchaseManager.PurchaseCallback callback);
    public abstract void executeWithListener(PurchasableItemOrder order, FeaturePurchaseManager.ErrorListener listener);

    FeaturePurchaseManager.ErrorListener listener;
    protected PurchasableItemOrder order;
    protected MyAdsRepository adRepository;

    //
    // Progress handling
    //

    public void addProgressView(ApiResultView view) {
        this.progressViews.add(view);
    }

    protected void showAllProgress() {
        for (ApiResultView view : progressViews) {
            view.showProgress();
        }
    }

    public void removeProgressView(ApiResultView view) {
        this.progressViews.remove(view);
    }

    void hideAllProgress() {
        for (ApiResultView view : progressViews) {
            view.hideProgress();
        }
    }

    /**
     * Non-empty text goes to the listener as the error, while null or empty text leads to
     * onError(null), so the listener must be non-null in both cases.
     */
    void handleResult(String result) {
        if (TextUtils.isEmpty(result)) {
            dispatchEmptyResult();
        } else {
            listener.onError(result);
        }
    }

    void dispatchEmptyResult() {
        listener.onError(null);
    }


    public PurchaseFlowHandler(BaseDrawerActivity activity) {
        adRepository = MyAdsRepository.getInstance();
        this.activity = activity;
        context = activity;
    }

    public PurchaseFlowHandler(Context context) {
        adRepository = MyAdsRepository.getInstance();
        this.context = context;
        this.activity = context instanceof BaseDrawerActivity ? (BaseDrawerActivity) context : null;
    }

    /**
     * Stamps each ordered item with the ad it belongs to: a single order gives all its items its
     * one ad id, otherwise items are walked ad by ad.
     */
    protected void assignTargetIds(PurchasableItemOrder order) {
        if (order.isSingleOrder()) {
            String adId = order.getSingleOrderAdId();
            for(PurchasableItem item : order.getSingleOrderItems()) {
                item.setTargetId(adId);
            }
        } else {
            for(String adId : order.getOrderedAdIds()) {
                for(PurchasableItem item : order.getOrderedItemsForAd(adId)) {
                    item.setTargetId(adId);
                }
            }
        }
    }

    public void startPurchase(PurchasableItemOrder order) {
        context.startActivity(createIntent(order));
    }

    public BaseFragment createFragment(Bundle arguments) {
        // A missing "feature_order" parcel yields an empty order, which selects
        // OrderOptionsFragment below.
        order = arguments.getParcelable("feature_order");
        if (order == null) {
            order = new PurchasableItemOrder();
        }
        BaseFragment fragment;

        // Web checkout with a URL argument opens the PayPal web view, empty or repost orders show
        // options first, and every other order goes to review.
        if (isWebCheckout() && arguments.containsKey("WebViewFragment.url")) {
            fragment = new PayPalWebViewFragment();
        } else if (order.isEmpty() || order.isRepost()) {
            fragment = new OrderOptionsFragment();
        } else {
            fragment = new PromoteReviewOrderFragment();
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    protected void navigateTo(BaseFragment fragment){
        if(activity != null) {
            // Orders to be placed at once replace the back stack, so Back skips earlier steps,
            // while other orders are pushed on top.
            if (order.shouldPlaceOrderAsap()) {
                activity.replaceStack(fragment);
            } else {
                activity.pushToStack(fragment);
            }
        }
    }
}
