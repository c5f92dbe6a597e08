/*
 * Hosts the PayPal checkout page for a single-ad feature order and carries the order through to
 * completion. onCreate restores the url, POST data, order and order id, and looks up the ad;
 * setupWebView installs a PayPalWebViewClient whose redirects come back as sticky
 * PayPalWebViewStateEvents. Those events start either an apply-features or a reconcile API call,
 * whose callbacks post a sticky OrderCompletedEvent or OrderErrorEvent. Each subscriber removes
 * its sticky event, then shows the completion flow or an error dialog. Subscriptions exist only
 * between onResume and onPause, and sticky delivery lets an event posted while paused reach the
 * fragment on resume.
 */
package com.ebay.app.featurePurchase.fragments;

import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewDatabase;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsParams;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.base.WebViewFragment;
import com.ebay.app.featurePurchase.FeatureSupportChecker;
import com.ebay.app.featurePurchase.RawFeatureRequestBuilder;
import com.ebay.app.featurePurchase.ReconcilePaymentMapper;
import com.ebay.app.featurePurchase.activities.FeaturePurchaseBaseActivity;
import com.ebay.app.featurePurchase.events.OrderCompletedEvent;
import com.ebay.app.featurePurchase.events.OrderErrorEvent;
import com.ebay.app.featurePurchase.events.PayPalWebViewStateEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.raw.RawApplyPurchasedFeaturesRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawReconcilePaymentRequest;
import com.ebay.app.featurePurchase.repositories.OrderRepository;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presents the PayPal payment page and completes the order once PayPal redirects back.
 */
public class PayPalWebViewFragment extends WebViewFragment implements BaseDialogFragment.CustomLayoutListener, BaseDialogFragment.ClickListener {

    /**
     * The last order error shown; it is kept in saved state and attached to failure analytics when
     * the error dialog is clicked.
     */
    private String errorMessage;
    private PurchasableItemOrder order;

    /**
     * When non-empty, the url is loaded with an HTTP POST of this body instead of a GET.
     */
    private String postData;
    private Ad ad;

    /**
     * The order id from arguments. It is used as the analytics label and the reconcile request id,
     * and as the payment reference when PayPal is disabled.
     */
    private String orderId;

    // Transaction ID taken from the "tx" parameter of the success redirect URL.
    private String paymentTransactionId;

    /**
     * A redirect URL counts as success or cancel when it contains these substrings anywhere, since
     * matching uses contains.
     */
    private String successUrlToken = AppConfig.getInstance().getPaypalConfirmUrl();
    private String cancelUrlToken = AppConfig.getInstance().getPaypalCancelUrl();

    private FeatureSupportChecker featureChecker = new FeatureSupportChecker();

    // Flag to ensure we don't send cancel event more than once
    private boolean cancelSent = false;

    /**
     * Set by the web view client on the first success redirect; after that, every navigation is
     * swallowed.
     */
    boolean paymentHandled = false;

    /**
     * Reads the tx query parameter, e.g. a URL ending ?tx=123&m=1 stores "123"; without a tx
     * parameter the id becomes null.
     */
    final void setTransactionIdFromUrl(String url) {
        Uri uri = Uri.parse(url);
        paymentTransactionId = uri.getQueryParameter("tx");
    }

    /**
     * The shared finish path for a completed order: hides the spinner and records success
     * tracking. An ad with a configured fee is then activated, and new or edited ads go to the
     * activity's post-complete screen while other orders get the confirmation dialog. Finally, the
     * My Ads cache is marked stale and the ordered ad is dropped from the order cache, so later
     * reads fetch fresh state.
     */
    private void onOrderSuccess(String orderCompletedMessage) {
        if (isProgressBarVisible()) {
            hideProgressBar();
        }
        AnalyticsBuilder builder = new AnalyticsBuilder();

        builder.withAd(ad);
        builder.withPageName("OrderSuccess");

        notifyActivityOfPayment("FeatureAdSuccess", "purchase", orderId);
        ApptentiveTracker.getInstance().recordEvent(getActivity(), "Feature_Ad_Success");

        // A configured fee means this order activates the ad, so the locally held ad is set active
        // and the activation is tracked.
        if (hasFeatureFee()) {
            ad.setActive(true);
            trackActivateAdEvent("ActivateAdSuccess", false);
        }

        if (isNewOrEditedAd()) {
            ((FeaturePurchaseBaseActivity)getActivity()).showPostComplete(order);
        } else {
            showOrderCompletedDialog(orderCompletedMessage);
        }

        // mark relevant caches stale
        MyAdsRepository.getInstance().markCacheStale();
        OrderRepository.getInstance().removeCachedAd(order.getSingleOrderAdId());
    }

    final boolean isCancelUrl(String urlString) {
        return urlString.contains(cancelUrlToken);
    }

    final boolean isSuccessUrl(String urlString) {
        return urlString.contains(successUrlToken);
    }

    /**
     * Both variants use the "orderCompleted" tag and the same custom layout; only new ads get a
     * negative button for posting another ad. The message travels in the callback bundle and is
     * placed into the layout by onCustomLayoutInflated.
     */
    private void showOrderCompletedDialog(String orderCompletedMessage) {

        //record login when moving away
        UserAccountManager.getInstance().recordLoginTimestamp();

        // args stays null when there is no message, and onCustomLayoutInflated then leaves the
        // layout's text untouched.
        Bundle args = null;
        if (orderCompletedMessage != null) {
            args = new Bundle();
            args.putString("orderCompletedMessage", orderCompletedMessage);
        }

        ActionDialog dialog;

        if (isNewAd()) {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("orderCompleted");
            builder.setTitle(getString(R.string.OrderConfirmation));
            builder.setPositiveButton(getString(R.string.MyAds));
            builder.setPositiveListener(PayPalWebViewFragment.class);
            builder.setNegativeButton(getString(R.string.PostAnotherAd));
            builder.setNegativeListener(PayPalWebViewFragment.class);
            builder.setCustomLayout(R.layout.promote_order_complete_view);
            builder.setCustomLayoutListener(PayPalWebViewFragment.class);
            builder.setCallbackObject(args);
            dialog = builder.build();
        } else {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("orderCompleted");
            builder.setTitle(getString(R.string.OrderConfirmation));
            builder.setPositiveButton(getString(R.string.MyAds));
            builder.setPositiveListener(PayPalWebViewFragment.class);
            builder.setCustomLayout(R.layout.promote_order_complete_view);
            builder.setCustomLayoutListener(PayPalWebViewFragment.class);
            builder.setCallbackObject(args);
            dialog = builder.build();
        }

        // Handle showing the fragment
        dialog.showReplacing(getActivity(), getFragmentManager());
    }

    /**
     * The message is stored first so that failure analytics sent from the error dialog's click can
     * include it, and so it survives in saved state.
     */
    private void showOrderError(String message) {
        errorMessage = message;
        if (isProgressBarVisible()) {
            hideProgressBar();
        }

        showErrorDialog(null, null, message, null);
    }

    /**
     * Direct-flow completion: builds the apply request from the order, payment reference and
     * method type, and sends it asynchronously. The page is hidden behind a progress dialog until
     * the callback posts completion or error.
     */
    private void applyPurchasedFeatures() {
        RawApplyPurchasedFeaturesRequestBody body = new RawFeatureRequestBuilder().buildApplyRequest(order, getPaymentReference(), getPaymentMethodType());
        ApiServiceImpl.getDefaultInstance().applyPurchasedFeatures(order.getSingleOrderAdId(), body).enqueue(new ApplyFeaturesCallback(this));

        webView.setVisibility(View.INVISIBLE);
        showOrderProgressDialog();
    }

    /**
     * Non-direct completion: asks the server to reconcile the order id with the order's payment
     * method, using the same hide-and-wait handling as applyPurchasedFeatures.
     */
    private void reconcilePayment() {
        RawReconcilePaymentRequest request = new ReconcilePaymentMapper().buildReconcileRequest(order.getPaymentMethod(), orderId);
        ApiServiceImpl.getDefaultInstance().submitReconcilePayFlowOrder(request).enqueue(new ReconcilePaymentCallback(this));

        webView.setVisibility(View.INVISIBLE);
        showOrderProgressDialog();
    }

    /**
     * The progress dialog is dismissed before the success path runs with no custom message, so the
     * confirmation keeps its layout text.
     */
    private void handleOrderCompleted() {
        dismissProgressDialog();
        onOrderSuccess(null);
    }

    /**
     * Posted sticky so that a completion arriving while the fragment is paused is delivered once
     * it re-registers in onResume.
     */
    final void postOrderCompletedEvent() {
        EventBus.getDefault().postSticky(new OrderCompletedEvent());
    }

    /**
     * Posting to mHandler defers the lookup to a later message; the dialog is found by its
     * "orderProgress" tag, and nothing happens if none is shown.
     */
    private void dismissProgressDialog() {
        mHandler.post(() -> {
            Fragment dlg = getFragmentManager().findFragmentByTag("orderProgress");
            if (dlg != null) {
                ((BaseDialogFragment) dlg).forceDismiss();
            }
        });
    }

    /**
     * True only when the order has a fee that the checker recognises as a configured feature; this
     * decides activation and tracking throughout.
     */
    private boolean hasFeatureFee() {
        PurchasableFeature fee = order.getFee();
        return fee != null && featureChecker.isConfiguredFeature(fee);
    }

    private boolean isNewOrEditedAd() {
        return order.isNewAd() || order.isEditedAd();
    }

    /**
     * A new ad with a configured fee counts as paid posting; it gets post-ad analytics and the
     * post-complete screen on failure.
     */
    private boolean isPaidPostAd() {
        return isNewAd() && hasFeatureFee();
    }

    /**
     * Paired with getPaymentMethodType. With PayPal enabled, the request carries "PayPal" and the
     * tx id captured from the success URL, which is null if none was seen. Otherwise it uses the
     * order id and the order's own payment method type.
     */
    private String getPaymentReference() {
        if (AppConfig.getInstance().isPayPalEnabled()) {
            return paymentTransactionId;
        } else {
            return orderId;
        }
    }

    private String getPaymentMethodType() {
        if (AppConfig.getInstance().isPayPalEnabled()) {
            return "PayPal";
        } else {
            return order.getPaymentMethod().getType();
        }
    }

    private boolean isNewAd() {
        return order.isNewAd();
    }

    /**
     * Enables JavaScript and fits the page to the screen with pinch zoom but no on-screen zoom
     * buttons. It also blocks long presses and installs the client that intercepts every
     * navigation.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Disable long-clicks
        webView.setOnLongClickListener(v -> true);
        webView.setLongClickable(false);

        // Clears form data stored by WebViews, so earlier entries are not offered on the payment
        // form.
        WebViewDatabase.getInstance(CoreApplication.getInstance()).clearFormData();

        // Request focus on touch so form fields can receive input.
        webView.setOnTouchListener((v, event) -> {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
            }
            // Returning false leaves the touch to the WebView, so requesting focus never consumes
            // the event.
            return false;
        });

        webView.setWebViewClient(new PayPalWebViewClient(this));
    }

    /**
     * Also used by the retry dialog's positive button. Nothing loads without a url, and the POST
     * body is encoded with the platform default charset.
     */
    @Override
    protected void loadUrl() {
        if (url != null) {
            if (TextUtils.isEmpty(postData)) {
                webView.loadUrl(url);
            } else {
                webView.postUrl(url, postData.getBytes());
            }
        }
    }

    /**
     * Handles a cancel from the payment page. cancelSent limits PostAdPaidCancel to the first
     * cancel of a paid post-ad; other cancels with a configured fee record ActivateAdCancel. The
     * activity navigates back in every case.
     */
    public void createWebViewClient() {
        if (isPaidPostAd() && !cancelSent) {
            cancelSent = true;
            trackPostAdPaidEvent("PostAdPaidCancel", false);
        } else {
            if (hasFeatureFee()) {
                trackActivateAdEvent("ActivateAdCancel", false);
            }
        }

        ((FeaturePurchaseBaseActivity) getActivity()).navigateBack();
    }

    /**
     * Routes dialog clicks by dialog tag. Any other tag only hides the progress bar and clears
     * retryPending.
     */
    @Override
    public void onClick(String dialogName, int button, Bundle callbackObject) {
        hideProgressBar();

        switch (dialogName) {
            // "orderCompleted" dialog sends away the user whenever he clicks, so all buttons have
            // the same effect.
            case "orderCompleted":
                // Positive goes to My Ads through the login-activity path when logged in, and to
                // posting otherwise; negative, which exists only on the new-ad dialog, goes to
                // posting. The fragment finishes after either.
                if (button == Dialog.BUTTON_POSITIVE) {
                    if (UserAccountManager.getInstance().isLoggedIn()) {
                        gotoLoginActivity(MyAdsActivity.class);
                    } else {
                        gotoActivity(PostActivity.class);
                    }
                } else if (button == Dialog.BUTTON_NEGATIVE) {
                    gotoActivity(PostActivity.class);
                }

                finish();
                break;
            // Paid post-ads record the failure and still reach the post-complete screen. Other fee
            // orders and plain feature orders record their own failure event with errorMessage
            // attached, then finish.
            case "errorDialog":
                if (isPaidPostAd()) {
                    trackPostAdPaidEvent("PostAdPaidFail", true);
                    ((FeaturePurchaseBaseActivity) getActivity()).showPostComplete(order);
                    ApptentiveTracker.getInstance().recordEvent(getActivity(), "Post_Ad_Failed");
                } else {
                    if (hasFeatureFee()) {
                        trackActivateAdEvent("ActivateAdFail", true);
                        finish();
                    } else {
                        trackFeatureFailure("FeatureAdFail", true);
                        ApptentiveTracker.getInstance().recordEvent(getActivity(), "Feature_Ad_Fail");
                        finish();
                    }
                }
                break;
            // Positive reloads the original url, including its POST data; otherwise new, edited or
            // paid post-ads go to post-complete and the rest pop the back stack.
            case "webViewRetry":
                if (button == Dialog.BUTTON_POSITIVE) {
                    loadUrl();
                } else {
                    // we're in the failed state and user wants to cancel - navigate back to post
                    if (isNewOrEditedAd() || isPaidPostAd()) {
                        ((FeaturePurchaseBaseActivity) getActivity()).showPostComplete(order);
                    } else {
                        popStack();
                    }
                }
                break;

        }
        retryPending = false;
    }

    /**
     * Saved state overrides arguments, so a recreated fragment resumes with the same url, order,
     * order id and error message. The order must be present, since it is dereferenced for the ad
     * lookup below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("WebViewFragment.url");
            postData = args.getString("WebViewFragment.postData");
            order = args.getParcelable("feature_order");
            orderId = args.getString("orderId");
        }
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("WebViewFragment.url");
            postData = savedInstanceState.getString("WebViewFragment.postData");
            order = savedInstanceState.getParcelable("feature_order");
            orderId = savedInstanceState.getString("orderId");
            errorMessage = savedInstanceState.getString("errorDialogMessage");
        }

        // In PayPal-only mode a multi-item order is rejected, because the rest of the fragment
        // works with the single order's ad id.
        if (PayPalConfig.getInstance().isPayPalOnly() && !order.isSingleOrder()) {
            throw new IllegalStateException("PayPal Web Fragment only supports single orders");
        }

        notifyActivityOfPayment("FeatureAdAttempt", "checkout", orderId);

        AnalyticsBuilder builder = new AnalyticsBuilder();

        builder.withAd(MyAdsRepository.getInstance().getAd(order.getSingleOrderAdId()));
        builder.withPageName("OrderPayment");
        // The ad comes from the My Ads cache by the order's single ad id; it feeds analytics and
        // is set active on fee orders.
        ad = MyAdsRepository.getInstance().getAd(order.getSingleOrderAdId());
    }

    /**
     * Detaches the WebView from its parent and clears its client and listeners, which hold
     * references to this fragment, before destroying it.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.setWebViewClient(null);
            webView.setOnLongClickListener(null);
            webView.setOnTouchListener(null);
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Removing the sticky event first keeps it from being delivered again at the next register in
     * onResume.
     */
    @Subscribe(sticky = true)
    public void onEvent(OrderCompletedEvent event) {
        // Acknowledge event receipt
        EventBus.getDefault().removeStickyEvent(OrderCompletedEvent.class);

        handleOrderCompleted();
    }

    /**
     * After a network failure, new, edited or paid post-ads go to the post-complete screen; other
     * orders go to My Ads and finish.
     */
    @Override
    public void onNetworkFailureDialogClick(Bundle callbackObject) {
        if (isPaidPostAd() || isNewOrEditedAd()) {
            ((FeaturePurchaseBaseActivity) getActivity()).showPostComplete(order);
        } else {
            gotoLoginActivity(MyAdsActivity.class);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration follows the resumed state; sticky events posted in between are delivered on
        // the next register.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("WebViewFragment.url", url);
        outState.putString("WebViewFragment.postData", postData);
        outState.putString("orderId", orderId);
        outState.putParcelable("feature_order", order);
        outState.putString("errorDialogMessage", errorMessage);
    }

    /**
     * Shared by both API callbacks; sending the failure through the bus lets it be handled even if
     * it arrives while the fragment is paused.
     */
    final void onRequestFailed(ApiError error) {
        // trigger EventBus to show error UI
        EventBus.getDefault().postSticky(new OrderErrorEvent(error));
    }

    @Subscribe(sticky = true)
    public void onEvent(OrderErrorEvent event) {
        // Acknowledge event receipt
        EventBus.getDefault().removeStickyEvent(OrderErrorEvent.class);

        // Clears both the spinner and the progress dialog, then splits on error code: network
        // failures get the network-failure dialog, and everything else gets the error dialog with
        // the server's message.
        if (isProgressBarVisible()) {
            hideProgressBar();
        }
        dismissProgressDialog();
        ApiError error = event.getError();
        ApiErrorCode errorCode = error.getErrorCode();
        if (errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            startNetworkFailureDialog();
        } else {
            showOrderError(error.getMessage());
        }
    }

    /**
     * Sends the feature-failure event with the ordered items and, when trackError is set, the last
     * errorMessage.
     */
    private void trackFeatureFailure(String action, boolean trackError) {
        AnalyticsBuilder builder = new AnalyticsBuilder();

        builder.withAd(ad);
        builder.withCategory("OrderPayment");
        builder.appendLabel(AnalyticsParams.purchasableItemsParams(order.getSingleOrderItems()));
        if (trackError) {
            builder.appendLabel(AnalyticsParams.errorParam(errorMessage));
        }

        builder.sendEvent(action);
    }

    /**
     * Paid post-ad events are filed under the post-ad summary with the payment page as referrer.
     */
    private void trackPostAdPaidEvent(String action, boolean trackError) {
        AnalyticsBuilder builder = new AnalyticsBuilder();

        builder.withAd(ad);
        builder.withCategory("PostAdSummary");
        builder.withReferrer("OrderPayment");

        if (trackError) {
            builder.appendLabel(AnalyticsParams.errorParam(errorMessage));
        }

        builder.sendEvent(action);
    }

    /**
     * Activation events carry only the ad and, when trackError is set, the last errorMessage.
     */
    private void trackActivateAdEvent(String action, boolean trackError) {
        AnalyticsBuilder builder = new AnalyticsBuilder();

        builder.withAd(ad);
        builder.withCategory("OrderPayment");

        if (trackError) {
            builder.appendLabel(AnalyticsParams.errorParam(errorMessage));
        }

        builder.sendEvent(action);
    }

    @Override
    public void onCustomLayoutInflated(String dialogName, View layout, Bundle callbackObject) {
        // Fills the confirmation text only for "orderCompleted" and only when a message was
        // passed; the progress dialog also names this class as its layout listener and is ignored
        // here.
        if (dialogName.equals("orderCompleted") && callbackObject != null) {
            String message = callbackObject.getString("orderCompletedMessage");
            if (message != null) {
                ((TextView) layout.findViewById(R.id.PromoteDetailText)).setText(message);
            }
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(PayPalWebViewStateEvent event) {
        // Acknowledge event receipt
        EventBus.getDefault().removeStickyEvent(PayPalWebViewStateEvent.class);

        PayPalWebViewStateEvent.State state = event.getState();
        // Maps each redirect state to one action; the apply and reconcile paths both end in an
        // OrderCompletedEvent or OrderErrorEvent.
        switch (state) {
            case COMPLETE_ORDER_PROGRESS:
                showOrderProgressDialog();
                break;
            case ORDER_COMPLETED:
                postOrderCompletedEvent();
                break;
            case APPLY_PURCHASED_FEATURES:
                applyPurchasedFeatures();
                break;
            case CALL_RECONCILE:
                reconcilePayment();
                break;
            case CANCEL_PAYMENT_FROM_WEBVIEW:
                createWebViewClient();
                break;
        }
    }

    private void showOrderProgressDialog() {
        // Hide web spinner, if visible
        if (isProgressBarVisible()) {
            hideProgressBar();
        }

        // Replaces any shown dialog with a button-less "orderProgress" dialog, which
        // dismissProgressDialog later finds by that tag.
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("orderProgress");
        builder.setCustomLayout(R.layout.completing_order);
        builder.setCustomLayoutListener(PayPalWebViewFragment.class);
        ActionDialog dialog = builder.build();

        // Handle showing the fragment
        dialog.showReplacing(getActivity(), getFragmentManager());
    }

    // Forwards order tracking to the hosting activity, if attached
    private void notifyActivityOfPayment(String action, String eventCategory, String label) {
        // Tracking is skipped when detached, since getActivity() then returns null.
        FeaturePurchaseBaseActivity activity = (FeaturePurchaseBaseActivity) getActivity();
        if (activity != null) {
            activity.trackOrderEvent(order, action, eventCategory, "PayPal", label);
        }
    }
}
