/*
 * Drives the order review step of promoting ads: it shows the chosen payment method, billing
 * address, an optional legal consent checkbox and the order total on the action button, and leaves
 * decisions to PromoteReviewOrderFragmentPresenter. onCreate makes the presenter and restores its
 * state, onCreateView binds the legal views, and the payment and billing views exist only after
 * showPromoPrompt inflates their ViewStub, which is why their setters check for null. On resume
 * the fragment listens to the feature manager and EventBus, replays a sticky order result for this
 * order, and either fetches payment methods, places the order at once or recomputes the total;
 * onPause undoes the listening. Payment choices arrive from dialogs, an activity result and sticky
 * events, and each updates chosenPaymentMethod and the item order together.
 */
package com.ebay.app.featurePurchase.fragments;

import com.ebay.app.featurePurchase.PurchasableFeatureFormatter;
import java.math.BigDecimal;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.featurePurchase.FeaturePurchaseManager;
import com.ebay.app.featurePurchase.PaymentMethodManager;
import com.ebay.app.featurePurchase.adapters.PurchasableItemAdapter;
import com.ebay.app.featurePurchase.events.BillingAddressEvent;
import com.ebay.app.featurePurchase.events.FeatureOrderResult;
import com.ebay.app.featurePurchase.events.OrderTotalEvent;
import com.ebay.app.featurePurchase.events.PackageEvent;
import com.ebay.app.featurePurchase.events.PaymentMethodSelectedEvent;
import com.ebay.app.featurePurchase.events.PurchaseCompleteEvent;
import com.ebay.app.featurePurchase.fragments.dialogs.AddCreditCardDialog;
import com.ebay.app.featurePurchase.fragments.dialogs.ChoosePaymentMethodDialog;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.views.PromoCodeView;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.userAccount.models.BillingAddress;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PromoteReviewOrderFragment extends PromoteFragment implements BaseDialogFragment.ClickListener, PaymentMethodManager.PaymentMethodsListener, FeaturePurchaseManager.PurchaseEventSubscriber, ChoosePaymentMethodDialog.Callback {
    private TextView billingAddressLabel;
    private TextView updateBillingAddressButton;
    private TextView updatePaymentMethodButton;
    private CheckBox legalCheckBox;
    private TextView legalText;
    private View legalContainer;
    private TextView legalErrorView;
    private TextView billingAddressErrorView;
    private TextView chosenPaymentText;
    private RelativeLayout paymentInfoLayout;
    /**
     * Created by ensurePresenter in onCreate and checked again in onCreateView, so it exists
     * before any lifecycle or view callback uses it.
     */
    PromoteReviewOrderFragmentPresenter presenter;
    private RelativeLayout billingAddressLayout;
    private PromoCodeView promoCodeView;
    private Disposable clickSubscription;
    /**
     * Set by updateLegalCheckbox; read through isLegalAccepted to decide whether onStart watches
     * the legal checkbox.
     */
    private boolean hasMatchingFeature;
    /**
     * True from onResume until an activity result sets a new payment method;
     * resumeProgressBarStates does nothing while false.
     */
    private boolean resumed = false;

    private Ad getFirstAd() {
        // Assumes itemOrder is set; the ad found here supplies the currency and is passed when
        // fetching payment methods.
        return MyAdsRepository.getInstance().getAd(itemOrder.getFirstAdId());
    }

    private boolean hasPaymentMethods() {
        // Only the subset of loaded methods that the feature manager reports as supported counts.
        return getFeatureManager().getSupportedPaymentMethods(availablePaymentMethods).size() > 0;
    }

    private void updateLegalCheckbox() {
        String legalFeatureName = AppConfig.getInstance().getLegalFeatureName();
        // Without a configured legal feature name or an order, the checkbox is hidden and not
        // required.
        if (legalFeatureName == null || legalFeatureName.isEmpty() || itemOrder == null) {
            hasMatchingFeature = false;
            legalContainer.setVisibility(View.GONE);
            return;
        }

        Set<String> orderedAdIds = itemOrder.getOrderedAdIds();
        // No ordered ads: returns before touching the flag or the container.
        if (orderedAdIds == null || orderedAdIds.isEmpty()) {
            return;
        }

        for (String adId : orderedAdIds) {
            List<PurchasableFeature> orderedFeaturesForAd = itemOrder.getOrderedFeaturesForAd(adId);
            if (orderedFeaturesForAd != null && !orderedFeaturesForAd.isEmpty()) {
                for (PurchasableFeature feature : orderedFeaturesForAd) {
                    if (feature == null) {
                        continue;
                    }

                    // The first feature whose name equals the configured one shows the container
                    // and ends the search; features of later ads are not examined.
                    if (TextUtils.equals(feature.getName(), legalFeatureName)) {
                        hasMatchingFeature = true;
                        Drawable drawableSrc = CompoundButtonCompat.getButtonDrawable(legalCheckBox);
                        // mutate() gives this checkbox its own drawable state, so the tint set
                        // below does not change other views sharing the same drawable.
                        if (drawableSrc != null) {
                            drawableSrc.mutate();
                        } else {
                            drawableSrc = ContextCompat.getDrawable(getActivity(), R.drawable.ic_check_box_24dp).mutate();
                        }
                        legalCheckBox.setButtonDrawable(drawableSrc);
                        ColorStateList color = ContextCompat.getColorStateList(getActivity(), R.color.accent_primary_control_selector);
                        CompoundButtonCompat.setButtonTintList(legalCheckBox, color);
                        ViewUtils.setHtmlText(getString(AppConfig.getInstance().getLegalTextResId()), legalText);
                        legalContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
    }

    private void ensurePresenter() {
        if (presenter == null) {
            presenter = new PromoteReviewOrderFragmentPresenter(this);
        }
    }

    private void applyDefaultPaymentMethod() {
        // Picks, in order: the manager's default among loaded methods when any are supported; else
        // its fallback method when the loaded list contains PayPal; else null. The ASAP flag is
        // cleared so onResume does not start a purchase with the reset method.
        chosenPaymentMethod = availablePaymentMethods != null && hasPaymentMethods() ? getFeatureManager().getDefaultPaymentMethod(availablePaymentMethods) : hasAvailablePaymentMethod() ? getFeatureManager().getFallbackPaymentMethod() : null;

        if (itemOrder != null) {
            itemOrder.setShouldPlaceOrderAsap(false);
            itemOrder.setPaymentMethod(chosenPaymentMethod);
        }
    }

    private void trackOrderReviewScreen() {
        trackAnalytics("OrderReview", null);
    }

    private void showNoPaymentMethodsError() {
        showErrorDialog(null, "noAvailablePaymentMethods", getString(R.string.NoPaymentMethodsAvailable), null);
    }

    @Override
    public void onNewCardRequested() {
        presenter.onAddCardAction();
    }

    @Override
    protected void showPromoPrompt() {
        // The stub is inflated only while the view under this id is still a ViewStub, so repeated
        // calls bind the payment views once; bindViews runs from the inflate listener with the
        // inflated layout.
        View view = rootView.findViewById(R.id.promote_payment_methods_container);
        if (view != null && view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setOnInflateListener((inflatedStub, inflated) -> bindViews(inflated));
            stub.inflate();
        }
        // Runs after inflation so the presenter finds the payment views bound.
        presenter.updatePaymentMethodView();
        setupFeatureList();
    }

    @Override
    protected void showFeatureList() {
        presenter.applyBillingAddress();
    }

    /**
     * Both setters write into views from the inflated stub and do nothing before it is inflated.
     */
    public void reportPaymentError(String error) {
        if (chosenPaymentText != null) {
            chosenPaymentText.setText(error);
        }
    }

    public void setUpdatePaymentText(String error) {
        if (updatePaymentMethodButton != null) {
            updatePaymentMethodButton.setText(error);
        }
    }

    @Override
    protected PurchasableItemAdapter createAdapter() {
        // Built once and reused, so the event handlers' notifyDataSetChanged reaches the same
        // adapter instance each time.
        if (adapter == null) {
            adapter = new PurchasableItemAdapter(this, itemOrder, getDisplayType(), getActionMode(), false, newAd);
        }
        return adapter;
    }

    @Override
    protected String getCurrencyFormat() {
        // The first ordered ad's currency code is used for the whole order's prices.
        return getFirstAd().getCurrencyCode();
    }

    @Override
    public void onPaymentMethodsLoaded(List<PaymentMethod> paymentMethods) {
        // An empty list shows an error dialog whose button finishes the screen. Otherwise the
        // manager's default is taken, then the fallback when a PayPal method is loaded; if neither
        // applies, the earlier choice stays. The order gets the method before its total is read.
        availablePaymentMethods = paymentMethods;
        if (availablePaymentMethods.size() == 0) {
            showNoPaymentMethodsError();
        } else {
            PaymentMethod newPaymentMethod = getFeatureManager().getDefaultPaymentMethod(availablePaymentMethods);
            if (newPaymentMethod != null) {
                chosenPaymentMethod = newPaymentMethod;
            } else if (hasAvailablePaymentMethod()) {
                chosenPaymentMethod = getFeatureManager().getFallbackPaymentMethod();
            }
            itemOrder.setPaymentMethod(chosenPaymentMethod);
            setupFeatureList();
            orderTotal = itemOrder.getOrderTotal();
            setupPromotion();
        }
    }

    @Override
    protected void setupFeatureList() {
        presenter.updateActionButton();

        // The listener is replaced each time the list is set up.
        buttonBar.setOnClickListener(new PromoteThirdClickListener(this));
    }

    public void logEvent(String eventName, String params) {
        new AnalyticsBuilder().withLabel(params).sendEvent(eventName);
    }

    @Override
    protected void setupPaymentMethods() {
        // promoCodeView is found in onCreateView, so this must run after it.
        promoCodeView.bind(itemOrder, getPaymentStrategy(), this);
    }

    @Override
    protected void setupPromotion() {
        // The order total is updated before the base promotion setup runs.
        updateOrderTotal();
        super.setupPromotion();
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.OrderReview);
    }

    public void countOrderItems() {
        // Cancel is tracked only when the order needed payment; the abort and promo code reset
        // happen in every case.
        if (requiresPayment()) {
            trackActivateAdCancel();
        }
        onOrderAborted();
        promoCodeView.reset();
    }

    void clearOrderedAdsFromCache() {
        // PayPal orders start at once; other methods first show a confirm dialog with the price,
        // and its positive button starts the purchase in onClick under "confirmPlaceOrder".
        if (PaymentMethodManager.getInstance().isPayPal(chosenPaymentMethod)) {
            startPurchase();
        } else {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("confirmPlaceOrder");
            builder.setTitle(getString(getTitleResId()));
            builder.setMessage(getString(R.string.ConfirmPlaceOrderCreditCard, getPriceText()));
            builder.setPositiveButton(getString(R.string.OK));
            builder.setPositiveListener(PromoteReviewOrderFragment.class);
            builder.setNegativeButton(getString(R.string.Cancel));
            builder.setNegativeListener(PromoteReviewOrderFragment.class);
            builder.build().showReplacing(getActivity(), getFragmentManager());
        }
    }

    protected PaymentMethod maybeShowPromoPrompt() {
        return chosenPaymentMethod;
    }

    public boolean refreshOrderPayment() {
        return legalCheckBox.isChecked();
    }

    protected PurchasableItemOrder isFreeListingAvailable() {
        return itemOrder;
    }

    public void hasListingTypes() {
        if (billingAddressErrorView != null) {
            billingAddressErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent extra) {
        // Results for request code 12 carry the picked payment method and a "placeOrderAsap" flag;
        // with the flag set, the next onResume starts the purchase when payment methods are
        // already loaded. Any other request code goes to the base class.
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                chosenPaymentMethod = extra.getParcelableExtra("chosenPaymentMethod");
                // Nothing is applied to the order when either the order or the method is missing.
                if (itemOrder != null && chosenPaymentMethod != null) {
                    resumed = false;
                    itemOrder.setPaymentMethod(chosenPaymentMethod);
                    itemOrder.setShouldPlaceOrderAsap(extra.getBooleanExtra("placeOrderAsap", false));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, extra);
        }
    }

    @Override
    public void onClick(String dialogId, int which, Bundle extras) {
        switch (dialogId) {
            case "confirmPlaceOrder":
                if (which == DialogInterface.BUTTON_POSITIVE) startPurchase();
                break;
            case "errorDialog":
                // The error code travels as the enum's ordinal, and a missing value means
                // NO_ERROR. Only a network failure leaves for My Ads; other codes do nothing here.
                int errorCodeIndex = extras.getInt("errorCode", ApiErrorCode.NO_ERROR.ordinal());
                ApiErrorCode errorCode = ApiErrorCode.values()[errorCodeIndex];
                if (errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                    returnToMyAds();
                }
                break;
            case "paymentError":
                // After a payment error the default method is applied again and the total and
                // promotion are rebuilt.
                applyDefaultPaymentMethod();
                setupPromotion();
                break;
            case "orderComplete":
                // Positive opens My Ads, flagged for bump-up confirmation on reposts; negative
                // opens posting. Any button then finishes this screen.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Bundle bundle = new Bundle();
                    if (itemOrder.isRepost()) {
                        bundle.putBoolean("bump_up_confirmation", true);
                    }
                    gotoLoginActivity(MyAdsActivity.class, bundle);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    gotoActivity(PostActivity.class);
                }

                finish();
                break;
            case "DIALOG_PAYMENT_INFO_MISSING":
                // Positive continues through the presenter's next step; any other answer only
                // refreshes the action button.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    presenter.onNextClicked();
                } else {
                    presenter.updateActionButton();
                }
                break;
            case "noAvailablePaymentMethods":
                finish();
                break;
            default:
                super.onClick(dialogId, which, extras);
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onCreate runs before onCreateView, so the presenter has to exist here to restore saved
        // state.
        ensurePresenter();
        presenter.restoreState(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = super.onCreateView(inflater, container, bundle);
        trackOrderReviewScreen();

        promoCodeView = rootView.findViewById(R.id.promote_promotion_code_holder);

        promoteLayout.setVisibility(View.VISIBLE);
        legalContainer = rootView.findViewById(R.id.promote_feature_legal_container);
        legalErrorView = rootView.findViewById(R.id.promote_feature_legal_error);
        legalCheckBox = rootView.findViewById(R.id.promote_feature_legal_checkbox);
        legalText = rootView.findViewById(R.id.promote_feature_legal_text);
        // Needs the four legal views found just above.
        updateLegalCheckbox();
        ensurePresenter();

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PackageEvent event) {
        showOrderTotal(event.getOrderTotal(), getTitleResId());
        createAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // The manager listener is removed before the base pause; unregistering only when
        // registered matches the guarded registration in onResume.
        getFeatureManager().removeListener(this);
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        titleResId = R.string.PlaceOrder;
        updateActionBarTitle();
        getFeatureManager().addListener(this);
        resumed = true;
        // A sticky result counts only when its title equals this order's UUID: code 1 reports
        // success with the body, code 2 failure with the detail, and any other code is ignored. A
        // result for another order is removed.
        FeatureOrderResult result = EventBus.getDefault().getStickyEvent(FeatureOrderResult.class);
        if (result != null && result.getTitle().equals(itemOrder.getUUID())) {
            if (result.getCode() == 1) {
                onPaymentSucceeded(result.getBody());
            } else if (result.getCode() == 2) {
                onPaymentFailed(result.getDetail());
            }
        } else {
            EventBus.getDefault().removeStickyEvent(FeatureOrderResult.class);
        }

        // Not yet loaded: fetch, and onPaymentMethodsLoaded continues from there. Loaded and
        // flagged ASAP with a method: buy now. Otherwise just refresh the total.
        if (availablePaymentMethods == null) {
            getFeatureManager().fetchPaymentMethods(getFirstAd());
        } else if (itemOrder.shouldPlaceOrderAsap() && itemOrder.getPaymentMethod() != null) {
            startPurchase();
        } else {
            orderTotal = itemOrder.getOrderTotal();
            setupPromotion();
        }

        // Registered last; the sticky PaymentMethodSelectedEvent, PurchaseCompleteEvent and
        // BillingAddressEvent handlers run on registration, after the state above is set.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Presenter state goes into the bundle that onCreate later passes to restoreState.
        presenter.saveState(bundle);

        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The checkbox is watched only when it is shown; its checked changes go to
        // PromoteRefreshConsumer on the main thread until onStop disposes the subscription.
        if (isLegalAccepted()) {
            clickSubscription = com.jakewharton.rxbinding2.widget.RxCompoundButton.checkedChanges(legalCheckBox)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PromoteRefreshConsumer(this));
        }
    }

    @Override
    public void onStop() {
        if (clickSubscription != null) {
            clickSubscription.dispose();
        }

        super.onStop();
    }

    public void  hasErrorVisibility() {
        legalErrorView.setVisibility(View.GONE);
    }

    public void scrollToLegalCheckbox() {
        // The scroll target is the checkbox's offset within scrollView, keeping the current
        // horizontal position.
        int top = getTopOffset(legalCheckBox, scrollView);
        scrollView.smoothScrollTo(scrollView.getScrollX(), top);
    }

    boolean hasAvailablePaymentMethod() {
        // True when the loaded list contains PayPal; the fallback method is chosen only then.
        return PaymentMethodManager.getInstance().containsPayPal(availablePaymentMethods);
    }

    @Override
    protected void resumeProgressBarStates() {
        if (resumed) {
            super.resumeProgressBarStates();
        }
    }

    public boolean isLegalAccepted() {
        return hasMatchingFeature;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    protected void trackActivateAdCancel() {
        // The ad is attached only for a single-ad order; otherwise the event carries the page name
        // only.
        if (itemOrder.isSingleOrder()) {
            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.withAd(ad);  // Track ad if single ad
            builder.withPageName("MyAds");
            builder.sendEvent("ActivateAdCancel");
        } else {
            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.withPageName("MyAds");
            builder.sendEvent("ActivateAdCancel");
        }
    }

    protected void showBillingAddressFragment() {
        BillingAddressFragment billingFragment = new BillingAddressFragment();
        getHostActivity().pushToStack(billingFragment);
    }

    protected void showPaymentMethodsDialog() {
        // availablePaymentMethods must be an ArrayList here, as the cast requires.
        AddCreditCardDialog addCardDialog = new AddCreditCardDialog(mContext, (ArrayList<PaymentMethod>) availablePaymentMethods, R.style.DialogEnterFromRightAnim);
        addCardDialog.setCanceledOnTouchOutside(false);
        addCardDialog.show();
    }

    protected void showPaymentSelectionDialog() {
        ChoosePaymentMethodDialog paymentDialog = new ChoosePaymentMethodDialog(mContext, R.style.DialogSlideAnim,
                this, (ArrayList<PaymentMethod>) availablePaymentMethods, chosenPaymentMethod);
        paymentDialog.show();
    }

    public void showLegalError() {
        legalErrorView.setVisibility(View.VISIBLE);
    }

    public void showBillingAddressLayout() {
        if (billingAddressLayout != null) {
            billingAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showPaymentInfoLayout() {
        if (paymentInfoLayout != null) {
            paymentInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(View v) {
        chosenPaymentText = v.findViewById(R.id.chosen_payment_text);
        paymentInfoLayout = v.findViewById(R.id.payment_info_layout);
        billingAddressLayout = v.findViewById(R.id.billingAddressLayout);
        // Stays hidden until the presenter calls showBillingAddressLayout.
        billingAddressLayout.setVisibility(View.GONE);

        billingAddressLabel = v.findViewById(R.id.billingAddressLabel);
        updateBillingAddressButton = v.findViewById(R.id.updateBillingAddress);
        updateBillingAddressButton.setOnClickListener(new PromoteFirstClickListener(this));

        updatePaymentMethodButton = v.findViewById(R.id.updatePaymentMethod);
        updatePaymentMethodButton.setOnClickListener(new PromoteSecondClickListener(this));

        billingAddressErrorView = v.findViewById(R.id.billingAddressErrorMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderTotalEvent event) {
        // Shows the stored orderTotal, not a value from the event, unlike the PackageEvent
        // handler.
        showOrderTotal(orderTotal, getTitleResId());
        createAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PaymentMethodSelectedEvent event) {
        PaymentMethod paymentMethod = event.getPaymentMethod();

        // A null method keeps the current one. The sticky event is removed either way so it is not
        // delivered again on the next registration.
        if (paymentMethod != null) {
            chosenPaymentMethod = paymentMethod;
            presenter.setPaymentMethod2(chosenPaymentMethod);
        }

        EventBus.getDefault().removeStickyEvent(PaymentMethodSelectedEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PurchaseCompleteEvent event) {
        // Skipped while detached; the sticky event then stays for a later registration.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        presenter.updateActionButton();
        EventBus.getDefault().removeStickyEvent(PurchaseCompleteEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(BillingAddressEvent event) {
        // Applies the address posted by BillingAddressFragmentPresenter.save, then removes it so
        // it is applied once.
        presenter.setBillingAddress2(event.getBillingAddress());
        EventBus.getDefault().removeStickyEvent(BillingAddressEvent.class);
    }

    /**
     * Sums each view's top up the parent chain until reaching container, whose own top is not
     * added: a checkbox at top 40 inside a card at top 300 directly in the scroll view gives 340.
     * It also stops at a parent that is not a View.
     */
    private int getTopOffset (View view, View container) {
        int offset = view.getTop();
        ViewParent parent = view.getParent();

        if (parent != container && parent instanceof View) {
            offset += getTopOffset((View)parent, container);
        }

        return offset;
    }

    @Override
    public void onPaymentMethodSelected(PaymentMethod paymentMethod) {
        chosenPaymentMethod = paymentMethod;
        // Order and view are updated together with the dialog's choice.
        itemOrder.setPaymentMethod(chosenPaymentMethod);
        presenter.updatePaymentMethodView();
    }

    @Override
    protected void showMessageRes(final int rawMsgRes) {

    }

    /**
     * Lines are "street info" then "city state zip", skipping empty parts: "1 Main St", "Toronto",
     * "ON", "A1B 2C3" gives "1 Main St \nToronto ON A1B 2C3". A null address changes nothing.
     */
    protected void showBillingAddress(BillingAddress billingAddress) {
        if (billingAddress == null) {
            return;
        }

        StringBuilder output = new StringBuilder();

        if (!TextUtils.isEmpty(billingAddress.getStreet())) {
            output.append(billingAddress.getStreet()).append(" ");
        }

        if (!TextUtils.isEmpty(billingAddress.getAdditionalDeliveryInfo())) {
            output.append(billingAddress.getAdditionalDeliveryInfo());
        }

        output.append("\n");

        if (!TextUtils.isEmpty(billingAddress.getCity())) {
            output.append(billingAddress.getCity()).append(" ");
        }

        if (!TextUtils.isEmpty(billingAddress.getState())) {
            output.append(billingAddress.getState()).append(" ");
        }

        if (!TextUtils.isEmpty(billingAddress.getZipCode())) {
            output.append(billingAddress.getZipCode());
        }

        String updatedBillingAddress = output.toString();

        if (updateBillingAddressButton != null) {
            // The button reads "Change" once an address is shown in the label and "add" otherwise;
            // nothing happens before the views are bound.
            if (!TextUtils.isEmpty(updatedBillingAddress) && billingAddressLabel != null) {
                billingAddressLabel.setText(updatedBillingAddress);
                updateBillingAddressButton.setText(getString(R.string.Change));
            } else {
                updateBillingAddressButton.setText(getString(R.string.add));
            }
        }
    }

    void setActionButtonText(int resId) {
        setButtonBarTextRes(resId);
    }

    void setActionButtonPrice(BigDecimal total, int titleResId) {
        showOrderTotal(total, titleResId);
    }

    /** The action button reads "<title> <total>", the total in the order's currency. */
    void showOrderTotal(BigDecimal total, int titleResId) {
        // Without a total the button shows only the title.
        if (total == null) {
            setButtonBarTextRes(titleResId);
            return;
        }
        String currency = getCurrencyFormat();
        // Title and price are joined with one space, the price formatted in the first ad's
        // currency.
        setButtonBarText(getString(titleResId) + " " + new PurchasableFeatureFormatter(getActivity()).formatPrice(total, currency));
    }

    /** Whether the order still needs a payment method before it can be placed. */
    void setPaymentMethodRequired(boolean required) {
        paymentMethodRequired = required;
    }

    private boolean paymentMethodRequired = true;

    /**
     * The icon is drawn at the start of the text; no effect before the stub is inflated.
     */
    public void setChosenPaymentIcon(Drawable drawable) {
        if (chosenPaymentText != null) {
            chosenPaymentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
