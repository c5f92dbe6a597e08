/*
 * Drives a checkout screen for buying ad features. It reads the order from its arguments or from
 * saved state, then waits for the order repository to deliver a feature package for its ad. Once
 * the package arrives it shows the total in an animated bottom bar and hands the payment-method
 * and feature-list setup to subclasses. startPurchase either reposts an expired ad first, with the
 * AdDetailsEvent handler placing the order afterwards, or places the order directly through the
 * purchase manager. Results come back as FeatureOrderResult events matched on the order's UUID,
 * and the sticky result is removed after each outcome. The manager, repository and progress-view
 * listeners are attached in onResume and detached in onPause, and the host must be a
 * FeaturePurchaseBaseActivity, as onAttach enforces.
 */
package com.ebay.app.featurePurchase.fragments;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adDetails.RepostAdHelper;
import com.ebay.app.common.adDetails.events.AdApiResult;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.featurePurchase.FeatureSupportChecker;
import com.ebay.app.featurePurchase.FeaturePurchaseManager;
import com.ebay.app.featurePurchase.PaymentMethodManager;
import com.ebay.app.featurePurchase.activities.ActivatePayableAdActivity;
import com.ebay.app.featurePurchase.activities.BumpUpActivity;
import com.ebay.app.featurePurchase.activities.FeaturePurchaseBaseActivity;
import com.ebay.app.featurePurchase.adapters.PurchasableItemAdapter;
import com.ebay.app.featurePurchase.events.FeatureOrderResult;
import com.ebay.app.featurePurchase.flow.PurchaseFlowHandler;
import com.ebay.app.featurePurchase.models.CreditCardPaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.repositories.OrderRepository;
import com.ebay.app.featurePurchase.repositories.OrderRepositoryListener;
import com.ebay.app.featurePurchase.PurchasableFeatureFormatter;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.config.PostAdConfig;
import com.drarotor.android.beta.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This base class owns the order, the running total and the button bar; subclasses supply the
 * adapter, the currency format, the payment-method and feature-list setup, the message display and
 * the promo prompt.
 */
public abstract class PromoteFragment extends BaseFragment implements ApiResultView, OrderRepositoryListener, FeaturePurchaseManager.PurchaseEventSubscriber, BaseDialogFragment.ClickListener, BaseRecyclerViewAdapter.BaseAdapterListener, PaymentMethodManager.PaymentMethodsListener {
    /**
     * Holds the last formatted price, written as a side effect of formatTotal, and stays null
     * until a total has been shown.
     */
    private String priceText;
    protected View rootView;

    /**
     * Holds the order being checked out; after onCreate it is never null, because an empty order
     * is created when neither the arguments nor the saved state provide one.
     */
    protected PurchasableItemOrder itemOrder;

    protected View promoteLayout;
    protected NestedScrollView scrollView;
    protected RecyclerView recyclerView;
    protected PurchasableItemAdapter adapter;

    /**
     * Holds the features and listing types offered for the ad and stays null until
     * onPackageFetched delivers them; hasListingTypes treats null as having no listing types.
     */
    protected PurchasableItemPackage itemPackage = null;
    /**
     * Starts at zero and changes only in updateOrderTotal; showTotal and hasPayableTotal use it to
     * decide whether the button bar appears.
     */
    protected BigDecimal orderTotal = FormatUtils.zeroAmount();
    protected FrameLayout buttonBar;
    protected TextView buttonBarActionText;
    /**
     * Label placed before the amount in the button bar, read through getTitleResId.
     */
    protected int titleResId = R.string.CheckOut;
    /**
     * Set in onCreate only when the order names a single ad; when true, requiresPayment ignores
     * the order's fee.
     */
    protected boolean newAd;
    protected Ad ad;

    /**
     * Saved and restored together with the order; the chosen method is reported on checkout and on
     * success, and it decides whether the cached payment methods are cleared.
     */
    protected List<PaymentMethod> availablePaymentMethods = null;
    protected PaymentMethod chosenPaymentMethod = null;

    private void reportPaymentError(String errorMessage) {
        getHostActivity().onOrderFailed(itemOrder, errorMessage);
    }

    /**
     * The padding value goes to MarginAnimationListener: showButtonBar passes the bar height, and
     * hideButtonBar passes zero.
     */
    private Animator.AnimatorListener createTranslationListener(final int giveBottomPadding) {
        return new MarginAnimationListener(this, giveBottomPadding);
    }

    /**
     * Counts each single-order feature plus one for a single-order listing type. For example, two
     * features and a listing type give 3. formatTotal shows the count only when it is above 1.
     */
    private int countOrderItems() {
        int orderItemCount = 0;
        if (itemOrder.getSingleOrderFeatures() != null) {
            orderItemCount += itemOrder.getSingleOrderFeatures().size();
        }
        if (itemOrder.getSingleOrderListingType() != null) {
            ++orderItemCount;
        }
        return orderItemCount;
    }

    /**
     * Drops every ordered ad from the order repository's cache; this is the first step on success.
     */
    private void clearOrderedAdsFromCache() {
        for (String adId : itemOrder.getOrderedAdIds()) {
            getOrderRepository().removeCachedAd(adId);
        }
    }

    /**
     * The prompt appears only when PostAdConfig has confirmation enabled.
     */
    private void maybeShowPromoPrompt() {
        if (PostAdConfig.getInstance().isConfirmationEnabled()) {
            showPromoPrompt();
        }
    }

    /**
     * Sends the order through the host activity's purchase flow handler, then reports the attempt
     * with the chosen payment method; the outcome arrives later as a FeatureOrderResult event.
     */
    protected void placeOrder() {
        getPaymentManager().placeOrder(itemOrder, getPaymentStrategy());
        getHostActivity().onCheckoutAttempt(itemOrder, chosenPaymentMethod);
    }

    /**
     * Returns true when there are no listing types. Otherwise the listing type named FREE decides
     * through its availability, and the result is false when no listing type has that name.
     */
    private boolean isFreeListingAvailable() {
        if (hasListingTypes()) {
            List<PurchasableListingType> listingTypes = itemPackage.getListingTypes();
            for (PurchasableItem purchasableItem : listingTypes) {
                if ("FREE".equals(purchasableItem.getName())) {
                    return purchasableItem.isAvailable();
                }
            }
            return false;
        }
        return true;
    }

    private boolean hasListingTypes() {
        return itemPackage != null && itemPackage.hasListingTypes();
    }

    /**
     * True only for a single-ad repost whose ad is cached in MyAdsRepository with EXPIRED status;
     * an ad missing from the cache does not count as expired.
     */
    private boolean isRepostOfExpiredAd() {
        return itemOrder.isRepost() && itemOrder.isSingleOrder() && MyAdsRepository.getInstance().getAd(itemOrder.getSingleOrderAdId()) != null && MyAdsRepository.getInstance().getAd(itemOrder.getSingleOrderAdId()).getStatus() == Ad.AdStatus.EXPIRED;
    }

    /**
     * Hides the blocking bar and reports the failure to the host. A null or empty message leads to
     * the network failure dialog; any other message is shown in a dialog tagged paymentError.
     * Removing the sticky result keeps later subscribers from receiving it again.
     */
    public void onPaymentFailed(String errorMessage) {
        hideBlockingProgressBar();
        reportPaymentError(errorMessage);

        if (TextUtils.isEmpty(errorMessage)) {
            startNetworkFailureDialog();
        } else {
            showErrorDialog(null, "paymentError", errorMessage, null);
        }

        EventBus.getDefault().removeStickyEvent(FeatureOrderResult.class);
    }

    /**
     * Runs its steps in this sequence: the repository cache is cleared, the purchased features are
     * written into MyAdsRepository, the host is told of the success, and only then does the
     * completion dialog appear.
     */
    public void onPaymentSucceeded(String transactionId) {
        clearOrderedAdsFromCache();
        applyPurchasedFeatures();
        handleOrderSuccess(transactionId);
        EventBus.getDefault().removeStickyEvent(FeatureOrderResult.class);
        notifyActivityComplete();
    }

    /**
     * Clears the sticky result and navigates back without reporting success or failure.
     */
    public void onOrderAborted() {
        EventBus.getDefault().removeStickyEvent(FeatureOrderResult.class);
        getHostActivity().navigateBack();
    }

    protected void handleOrderSuccess(String transactionId) {
        getHostActivity().onOrderSuccess(itemOrder, chosenPaymentMethod, transactionId);
        trackAnalytics("OrderSuccess", transactionId);
    }

    /**
     * Only a credit card marked to be saved clears PaymentMethodManager's cached methods; any
     * other payment method type leaves them alone.
     */
    protected void saveCardIfRequested() {
        if (chosenPaymentMethod instanceof CreditCardPaymentMethod) {
            CreditCardPaymentMethod ccMethod = (CreditCardPaymentMethod)chosenPaymentMethod;
            if (ccMethod.getSaveCard()) {
                PaymentMethodManager.getInstance().clearPaymentMethods();
            }
        }
    }

    protected abstract void showFeatureList();

    protected abstract PurchasableItemAdapter createAdapter();
    protected abstract void setupFeatureList();
    protected abstract void setupPaymentMethods();
    protected abstract void showPromoPrompt();

    @Override
    public void triggerAnalyticsPageViewOrEvent(Bundle result) {}

    @Override
    public void onItemClick(View view, int position) {}

    @Override
    public void onItemLongPressed(int position) {}

    protected void setButtonBarText(String text) {
        buttonBarActionText.setText(text);
    }

    /**
     * Opens My Ads through gotoLoginActivity and then closes this screen.
     */
    protected void returnToMyAds() {
        gotoLoginActivity(MyAdsActivity.class);
        finish();
    }

    public void notifyActivityComplete() {
        getHostActivity().showOrderCompleteDialog();
    }

    /**
     * True in the activate-payable-ad flow whatever the fee is. Otherwise it is true only when the
     * order has a fee that FeatureSupportChecker reports as configured and the ad is not new.
     */
    protected boolean requiresPayment() {
        boolean isActivatePayableAdFlow = isAdded() && getActivity() instanceof ActivatePayableAdActivity;
        FeatureSupportChecker featureSupportChecker = new FeatureSupportChecker();

        PurchasableFeature feature = itemOrder.getFee();
        return isActivatePayableAdFlow ||
                (feature != null && featureSupportChecker.isConfiguredFeature(feature) && !newAd);
    }

    /**
     * onPackageFetched uses this to finish at once instead of showing the no-features dialog when
     * the package is empty.
     */
    protected boolean isNewOrEditedAd() {
        return itemOrder.isEditedAd() || itemOrder.isNewAd();
    }

    protected int getTitleResId() {
        return titleResId;
    }

    protected String getPriceText() {
        return priceText;
    }

    /**
     * The repository and the two managers are singletons reached through protected methods, so
     * subclasses can replace them.
     */
    protected OrderRepository getOrderRepository() {
        return OrderRepository.getInstance();
    }

    protected void unregisterAd() {
        if (ad != null) {
            getOrderRepository().removeCachedAd(ad.getId());
        }
    }

    protected FeaturePurchaseManager getPaymentManager() {
        return FeaturePurchaseManager.getInstance();
    }

    /** The order screens that pay for features read the payment methods; this one needs none. */
    @Override
    public void onPaymentMethodsLoaded(List<PaymentMethod> paymentMethods) {
    }

    protected PaymentMethodManager getFeatureManager() {
        return PaymentMethodManager.getInstance();
    }

    /**
     * Handles an API error the same way as a network error.
     */
    @Override
    public void onCapiError(ApiError error) {
        onNetworkError(error);
    }

    /**
     * The cast depends on onAttach having rejected any host that is not a
     * FeaturePurchaseBaseActivity.
     */
    protected FeaturePurchaseBaseActivity getHostActivity() {
        return (FeaturePurchaseBaseActivity) getActivity();
    }

    /**
     * Slides the bar down by its own height over 250 ms and passes zero padding to the listener.
     */
    protected void hideButtonBar() {
        buttonBar.animate().translationY(getResources().getDimensionPixelSize(R.dimen.promote_bottom_bar_height)).setDuration(250).setInterpolator(new DecelerateInterpolator()).setListener(createTranslationListener(0)).start();
    }

    protected boolean isHostedByBumpUp() {
        return getActivity() instanceof BumpUpActivity;
    }

    /**
     * A payable ad with no fee in the order can be promoted for free when there are no listing
     * types or the FREE listing type is available; hasPayableTotal uses this to keep the bar
     * visible at a zero total.
     */
    protected boolean isFreePromotable() {
        return ad.isPayable() && itemOrder.getFee() == null && (!hasListingTypes() || isFreeListingAvailable());
    }

    /**
     * The blocking progress bar stays up until a result handler hides it. For an expired repost no
     * order is placed here: the AdDetailsEvent handler calls placeOrder, and an AdApiResult event
     * is treated as a payment failure.
     */
    protected void startPurchase() {
        showBlockingProgressBar();

        saveCardIfRequested();

        if (isRepostOfExpiredAd()) {
            Ad expiredAd = MyAdsRepository.getInstance().getAd(itemOrder.getSingleOrderAdId());
            RepostAdHelper repostAdHelper = new RepostAdHelper(expiredAd);
            repostAdHelper.attemptRepost();
        } else {
            placeOrder();
        }
    }

    /**
     * Fails fast when the host cannot provide the purchase flow handler and the order callbacks
     * that getHostActivity casts for.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof FeaturePurchaseBaseActivity)) {
            throw new RuntimeException("The PromoteFragment may only be attached to a PromoteActivity");
        }
    }

    /**
     * Gives the order to an adapter from createAdapter, then copies the order's own total into
     * orderTotal.
     */
    protected void updateOrderTotal() {
        PurchasableItemAdapter adapter = createAdapter();
        adapter.setOrder(itemOrder);
        orderTotal = itemOrder.getOrderTotal();
    }

    protected abstract String getCurrencyFormat();

    /**
     * For example, a zero total still shows the bar when the order has items; when hasPayableTotal
     * is false the bar slides away and its text is left unchanged.
     */
    protected void showTotal(BigDecimal total, int titleResId) {
        if (hasPayableTotal(total)) {
            updateTotalText(total, titleResId);
            showButtonBar();
        } else {
            hideButtonBar();
        }
    }

    /**
     * For OrderSuccess the label, which is the transaction id, is added as an analytics dimension.
     * Single-ad orders also attach the ad looked up in MyAdsRepository, and that lookup may return
     * null.
     */
    protected void trackAnalytics(String action, String label) {
        AnalyticsBuilder builder = new AnalyticsBuilder();

        if (!TextUtils.isEmpty(action) && action.equals("OrderSuccess")) {
            builder.withDimension(86, String.valueOf(label));
        }

        if (itemOrder.isSingleOrder()) {
            builder.withAd(MyAdsRepository.getInstance().getAd(itemOrder.getSingleOrderAdId()));
            builder.sendEvent(action);
        } else {
            builder.sendEvent(action);
        }
    }

    /**
     * Slides the bar back to its resting position over 250 ms and passes the bar height to the
     * listener.
     */
    protected void showButtonBar() {
        buttonBar.animate().translationY(0).setDuration(250).setInterpolator(new DecelerateInterpolator()).setListener(createTranslationListener(getResources().getDimensionPixelSize(R.dimen.promote_bottom_bar_height))).start();
    }

    /**
     * Hides the ordinary progress bar and passes an empty bundle as the originating action to
     * handleNetworkError.
     */
    public void onNetworkError(ApiError error) {
        hideProgressBar();
        handleNetworkError(error, new Bundle());
    }

    /**
     * Shown when the package is empty for an ad that is neither new nor edited; the positive
     * listener is registered by this fragment's concrete class.
     */
    protected void showNoFeaturesDialog() {
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("noAvailableFeatures");
        builder.setTitle(getString(R.string.Error));
        builder.setMessage(getString(R.string.NoPromotionsAvailable));
        builder.setPositiveButton(getString(R.string.OK));
        builder.setPositiveListener(getClass());
        builder.build().showReplacing(getActivity(), getFragmentManager());
    }

    /**
     * Uses the same builder pattern as showNoFeaturesDialog, with its own tag and message.
     */
    protected void showNotPromotableDialog() {
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("notPromotableDialog");
        builder.setTitle(getString(R.string.Attention));
        builder.setMessage(getString(R.string.NotPromotable));
        builder.setPositiveButton(getString(R.string.OK));
        builder.setPositiveListener(getClass());
        builder.build().showReplacing(getActivity(), getFragmentManager());
    }

    protected void setButtonBarTextRes(int resId) {
        buttonBarActionText.setText(resId);
    }

    /**
     * Runs once a non-empty package has arrived: first the optional prompt and the total bar, then
     * the subclass hooks for payment methods, the feature list and its display, in that sequence.
     */
    protected void setupPromotion() {
        maybeShowPromoPrompt();
        showTotal(orderTotal, getTitleResId());
        setupPaymentMethods();
        setupFeatureList();
        showFeatureList();
    }

    /**
     * Binds the views that the other methods use, so buttonBar and buttonBarActionText are null
     * until this has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.promote_layout, container, false);

        scrollView = (NestedScrollView) rootView.findViewById(R.id.promote_scroll_view);
        promoteLayout = rootView.findViewById(R.id.promote_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.promote_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(createAdapter());

        buttonBar = (FrameLayout)rootView.findViewById(R.id.promoteButtonBar);
        buttonBarActionText = (TextView)rootView.findViewById(R.id.promoteButtonBarActionText);
        return rootView;
    }

    /**
     * Reads the arguments first; saved state then replaces the order and the payment choices, so a
     * restored order wins over the original argument. ad and newAd are set only from the
     * arguments, and only when the order names a single ad. When that ad is not cached in
     * MyAdsRepository, a new Ad built from the id alone is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intentArgs = getArguments();
        if (intentArgs != null) {
            itemOrder = intentArgs.getParcelable("feature_order");

            if (itemOrder != null) {
                String adId = itemOrder.getSingleOrderAdId();
                if (adId != null) {
                    newAd = itemOrder.isNewAd();
                    ad = MyAdsRepository.getInstance().getAd(itemOrder.getSingleOrderAdId());
                    if (ad == null) {
                        ad = new Ad(itemOrder.getSingleOrderAdId());
                    }
                }
            }
        }

        if (savedInstanceState != null) {
            itemOrder = savedInstanceState.getParcelable("feature_order");
            availablePaymentMethods = savedInstanceState.getParcelableArrayList("mAvailablePaymentMethods");
            chosenPaymentMethod = savedInstanceState.getParcelable("mChosenPaymentMethod");
        }

        if (itemOrder == null) {
            itemOrder = new PurchasableItemOrder();
        }
    }

    /**
     * MAIN delivers this on the main thread. Results whose title differs from this
     * order's UUID are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeatureOrderResult result) {
        // Any code other than 1 or 2 is ignored, and the sticky result is left in place.
        if (result.getTitle().equals(itemOrder.getUUID())) {
            // 1 = order submitted, 2 = order failed
            if (result.getCode() == 1) {
                onPaymentSucceeded(result.getBody());
            } else if (result.getCode() == 2) {
                onPaymentFailed(result.getDetail());
            }
        }
    }

    /**
     * Acknowledging the network failure dialog abandons the checkout and opens My Ads.
     */
    @Override
    public void onNetworkFailureDialogClick(Bundle originatingActionBundle) {
        hideProgressBar();
        returnToMyAds();
    }

    /**
     * Detaches the same four listeners that onResume attaches.
     */
    @Override
    public void onPause() {
        super.onPause();
        getFeatureManager().removeListener(this);
        getPaymentStrategy().removeProgressView(this);
        getOrderRepository().removeListener(this);
        getPaymentManager().unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getFeatureManager().addListener(this);
        getPaymentStrategy().addProgressView(this);
        getOrderRepository().addListener(this);
        getPaymentManager().subscribeIfNeeded(this);
    }

    /**
     * The keys match those read in onCreate, and the cast requires availablePaymentMethods to be
     * an ArrayList or null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("feature_order", itemOrder);
        outState.putParcelableArrayList("mAvailablePaymentMethods", (ArrayList) availablePaymentMethods);
        outState.putParcelable("mChosenPaymentMethod", chosenPaymentMethod);
    }

    /**
     * Shows the ordinary progress bar only while the blocking one is not visible.
     */
    @Override
    public void showProgress() {
        if (!isBlockingProgressBarVisible()) {
            showProgressBar();
        }
    }

    protected void updateTotalText(BigDecimal total, int stringResourceId) {
        setTotalMessage(total, getString(stringResourceId));
    }

    /**
     * A null title leaves the button bar text unchanged.
     */
    private void setTotalMessage(BigDecimal total, String title) {
        if (title == null) {
            return;
        }
        setButtonBarText(formatTotal(total, title, countOrderItems()));
    }

    /**
     * compareTo ignores scale, so 0.00 counts as zero and is not positive.
     */
    protected boolean isPositiveTotal(BigDecimal total) {
        return total.compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * The purchase flow handler comes from the host activity's feature factory; placeOrder and the
     * progress-view registration both use it.
     */
    @Override
    protected PurchaseFlowHandler getPaymentStrategy() {
        return getHostActivity().getFeatureFactory();
    }

    /**
     * Hands the unpaid order to the host's post-complete screen.
     */
    protected void finishWithOrder() {
        ((FeaturePurchaseBaseActivity)getActivity()).showPostComplete(itemOrder);
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    /**
     * For example, the title "Pay" with 3 items gives "Pay(3): " followed by the price, while 0 or
     * 1 items give "Pay: " followed by the price; the price is also kept in priceText.
     */
    private String formatTotal(BigDecimal total, String title, int numberOfOrderItems) {
        StringBuilder sb = new StringBuilder(title);

        if (numberOfOrderItems > 1) {
            sb.append("(");
            sb.append(numberOfOrderItems);
            sb.append("): ");
        } else {
            sb.append(": ");
        }

        priceText = new PurchasableFeatureFormatter(getActivity()).formatPrice(total, getCurrencyFormat());
        sb.append(priceText);
        return sb.toString();
    }

    /**
     * Default list settings for subclasses: no activation mode and card display.
     */
    protected BaseRecyclerViewAdapter.ActivationMode getActionMode() {
        return BaseRecyclerViewAdapter.ActivationMode.NONE;
    }

    protected AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD;
    }

    /**
     * Adds each ordered feature's name to the set the ad returns as its purchased features, marks
     * the ad ACTIVE when a listing fee was bought, and writes it back to the cache. Ads missing
     * from MyAdsRepository are skipped.
     */
    protected void applyPurchasedFeatures() {
        for (String adId : itemOrder.getOrderedAdIds()) {
            Ad ad = MyAdsRepository.getInstance().getAd(adId);
            if (ad != null) {
                Set<String> existingFeatures = ad.getPurchasedFeatures();
                List<PurchasableFeature> orderedFeatures = itemOrder.getOrderedFeaturesForAd(ad.getId());

                for (PurchasableFeature feature : orderedFeatures) {
                    existingFeatures.add(feature.getName());

                    if (feature.isListingFee()) {
                        ad.setStatus(Ad.AdStatus.ACTIVE);
                    }
                }

                MyAdsRepository.getInstance().updateAdInCache(ad);
            }
        }
    }

    /**
     * Continues an expired-ad repost. The order is re-keyed from the old ad id to the new ad's id
     * before the field is replaced, since updateAd needs the old id; then the order is placed.
     */
    @Subscribe
    public void onEvent(AdDetailsEvent event) {
        Ad newAd = event.getAd();
        itemOrder.updateAd(ad.getId(), newAd.getId());
        ad = newAd;

        MyAdsRepository.getInstance().updateAdInCache(ad);
        placeOrder();
    }

    /**
     * Repost failure path: onPaymentFailed chooses the network dialog or the message dialog from
     * the result's message.
     */
    @Subscribe
    public void onEvent(AdApiResult event) {
        hideBlockingProgressBar();
        onPaymentFailed(event.getApiResult().getMessage());
    }

    /**
     * For example, a zero total with an empty order still counts as payable when isFreePromotable
     * holds.
     */
    protected boolean hasPayableTotal(BigDecimal total) {
        return isPositiveTotal(total) || !itemOrder.isEmpty() || isFreePromotable();
    }

    protected abstract void showMessageRes(int messageResourceId);

    /**
     * Ignores packages for other ads. For a payable ad whose order has neither a fee nor a listing
     * type, the first chargeable feature is added and the total recomputed.
     */
    @Override
    public void onPackageFetched(String adId, PurchasableItemPackage itemPackage) {
        if (ad.getId().equals(adId)) {
            hideProgressBar();
            this.itemPackage = itemPackage;

            if (ad.isPayable() && (itemOrder.getFee() == null && itemOrder.getOrderedListingTypeForAd(ad.getId()) == null)) {
                FeatureSupportChecker featureSupportChecker = new FeatureSupportChecker();

                PurchasableFeature chargeableFeature = featureSupportChecker.findFirstChargeable(itemPackage.getFeatures());

                // Add it to the order and make sure orderTotal is up to date
                if (chargeableFeature != null) {
                    itemOrder.addFeatureToOrder(ad.getId(), chargeableFeature);
                    updateOrderTotal();
                }
            }

            // An empty package ends the flow: new or edited ads finish with their order, and other
            // ads get the no-features dialog.
            if (this.itemPackage.isEmpty()) {
                if (isNewOrEditedAd()) {
                    finishWithOrder();
                } else {
                    showNoFeaturesDialog();
                }
            } else {
                setupPromotion();
            }
        }
    }

    /**
     * Like onPackageFetched, it handles only this fragment's ad id.
     */
    @Override
    public void onPackageError(String adId, ApiError error) {
        if (ad.getId().equals(adId)) {
            hideProgressBar();
            onNetworkError(error);
        }
    }

    /**
     * Handles loading only for this fragment's ad id; the progress bar is hidden again by the
     * fetched or error callback.
     */
    @Override
    public void onPackageLoading(String adId) {
        if (ad.getId().equals(adId)) {
            showProgressBar();
        }
    }
}
