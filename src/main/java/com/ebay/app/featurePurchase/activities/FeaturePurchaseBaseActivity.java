/*
 * Shared base for feature purchase screens. It holds the order from the "feature_order" argument,
 * a payment flow handler created at construction, and a page key that attributes purchases in
 * analytics. Subclasses supply back navigation and the order-complete dialog. The checkout,
 * success and failure callbacks send analytics events, either through trackOrderEvent or directly.
 * Back presses for new or edited ads not in review open the post-complete screen; other back
 * presses close normally and post a sticky PurchaseCompleteEvent.
 */
package com.ebay.app.featurePurchase.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsParams;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.featurePurchase.events.PurchaseCompleteEvent;
import com.ebay.app.featurePurchase.flow.PurchaseFlowHandler;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.activities.PostCompleteActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

public abstract class FeaturePurchaseBaseActivity extends BaseDrawerActivity {

    protected PurchasableItemOrder order;
    /**
     * Built at field initialization, before onCreate, so subclasses can use it ahead of
     * super.onCreate.
     */
    protected PurchaseFlowHandler featureFactory = AppConfig.getInstance().createPaymentProvider(this);
    public abstract void navigateBack();

    public PurchaseFlowHandler getFeatureFactory() {
        return featureFactory;
    }

    public abstract void showOrderCompleteDialog();


    public void onOrderSuccess(PurchasableItemOrder order, PaymentMethod method, String nudgePrecannedMessage) {
        // A null payment method is reported as an empty type string.
        trackOrderEvent(order, "FeatureAdSuccess", "purchase", method != null ? method.getType() : "", nudgePrecannedMessage);
    }

    public void onCheckoutAttempt(PurchasableItemOrder order, PaymentMethod method) {
        trackOrderEvent(order, "FeatureAdAttempt", "checkout", method != null ? method.getType() : "", null);
    }

    public void onOrderFailed(PurchasableItemOrder order, String errorCode) {
        // Single-ad orders label the event with the ad and its ordered items; other orders carry
        // only the error.
        if(order.isSingleOrder()) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withAd(MyAdsRepository.getInstance().getAd(order.getSingleOrderAdId()));

            analyticsBuilder.appendLabel(AnalyticsParams.purchasableItemsParams(
                    order.getOrderedItemsForAd(order.getSingleOrderAdId())));
            // The ";" separates the item parameters from the error parameter in one label.
            analyticsBuilder.appendLabel(";" + AnalyticsParams.errorParam(errorCode));
            analyticsBuilder.sendEvent("FeatureAdFail");
        }
        else {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();

            analyticsBuilder.appendLabel(AnalyticsParams.errorParam(errorCode));
            analyticsBuilder.sendEvent("FeatureAdFail");
        }
        // Logged for both kinds of order.
        ApptentiveTracker.getInstance().logEvent(this, "Feature_Ad_Fail");
    }

    public void trackPromoCodeFail(String promoCode, String error) {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withLabel("Code=" + promoCode);
        analyticsBuilder.appendLabel(";Error=" + error);
        analyticsBuilder.sendEvent("PromoCodeFail");
    }

    /**
     * Name of the page the purchase started from; every order event sends it through withPurchase.
     */
    private String pageKey;

    protected void setFirstPass(boolean placeOrderAtOnce) {
        // Sets the inherited mFirstPass to the inverse of the flag, so placing the order at once
        // means no first pass.
        mFirstPass = !placeOrderAtOnce;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Promote);
    }

    @Override
    public void onBackPressed() {
        // For example, a new ad order not in review opens post-complete, while an edited ad still
        // in review closes normally.
        if(order != null && (order.isNewAd() || order.isEditedAd()) && !order.isInReview()) {
            showPostComplete(order);
        } else {
            super.onBackPressed();
            // Posted sticky, so a subscriber that registers after this event is sent still
            // receives it.
            EventBus.getDefault().postSticky(new PurchaseCompleteEvent());
        }
    }

    @Override
    public boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public boolean isPromoteActivity() { return true; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        order = getArguments().getParcelable("feature_order");

        // Restore the originating page key after the activity is recreated
        if(savedInstanceState != null) {
            pageKey = savedInstanceState.getString("fromPageKey");
        } else if(order != null && order.isNewAd()) {
            pageKey = "PostAdSuccess";
        }
        else {
            pageKey = AnalyticsUtils.getRecentPageViewName();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sends the toolbar home button through the same post-complete check as the back
            // button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fromPageKey", pageKey);
    }

    public void trackOrderEvent(PurchasableItemOrder order, String categoryName, String actionName, String paymentMethod, String nudgeMessage) {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        if (!TextUtils.isEmpty(nudgeMessage)) {
            // Dimension 86 is set only on success events that have a non-empty nudge message.
            if (categoryName.equals("FeatureAdSuccess")) {
                analyticsBuilder.withDimension(86, nudgeMessage);
            }
        }

        analyticsBuilder.withPurchase(order, pageKey, paymentMethod, actionName);
        analyticsBuilder.withAd(MyAdsRepository.getInstance().getAd(order.getSingleOrderAdId()));
        analyticsBuilder.sendEvent(categoryName);
    }

    public void showPostComplete(PurchasableItemOrder order) {
        Bundle args = new Bundle();

        Ad ad = MyAdsRepository.getInstance().getAd(order.getSingleOrderAdId());

        boolean isUserManaged = UserAccountManager.getInstance().isLoggedIn();
        boolean isNewAd;

        // Logged-in users and payable ads keep the order's flag; any other case, including a
        // missing ad, is treated as new.
        if (isUserManaged) {
            isNewAd = order.isNewAd();
        } else if (ad != null && ad.isPayable()) {
            isNewAd = order.isNewAd();
        } else {
            isNewAd = true;
        }

        // The post-complete screen receives the pass count, the ad, the new-ad flag and whether
        // the user is logged in.
        args.putInt("passCount", 1);
        args.putParcelable("ad", ad);
        args.putBoolean("isNewAd", isNewAd);
        args.putBoolean("isUserManagedAd", isUserManaged);
        Intent intent = new Intent();
        intent.setClass(CoreApplication.getInstance(), PostCompleteActivity.class);
        // My Ads is given as parent, and finishing here keeps this purchase screen out of the back
        // stack.
        intent.putExtra("ParentActivity", MyAdsActivity.class.getName());
        intent.putExtra("args", args);
        startActivity(intent);
        finish();
    }
}
