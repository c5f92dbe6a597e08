/*
 * Lets the user build an order of listing types and features for one ad, then pay, activate the
 * listing or leave. `onResume` picks one of three paths: reload the ad details, reuse the
 * repository's package for the single-order ad, or unregister the ad. `setupPromotion` then shows
 * either the listing-type container or the adapter-driven promote layout, depending on
 * `requiresListingTypeSelection`. Selection callbacks write into the shared `itemOrder` and all
 * end in `onOrderChanged`, which redraws the total, the options menu and the button state. The
 * button click either navigates back, opens My Ads or starts payment, judged by the subtotal and
 * the activate-listing setting.
 */
package com.ebay.app.featurePurchase.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsParams;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.featurePurchase.FeatureCache;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.adapters.PurchasableItemAdapter;
import com.ebay.app.featurePurchase.events.ListingTypeSelectedEvent;
import com.ebay.app.featurePurchase.events.PurchaseListingEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.views.FeatureGroupProvider;
import com.ebay.app.featurePurchase.views.FeatureSelectionListener;
import com.ebay.app.featurePurchase.views.PurchasableFeatureListView;
import com.ebay.app.featurePurchase.views.PurchasableFeatureRenderer;
import com.ebay.app.featurePurchase.views.listingTypes.ListingTypeListPresenter;
import com.ebay.app.featurePurchase.views.listingTypes.PromotedListingTypeContainer;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment for managing the user's selection of promotional options for an ad.
 */
public class OrderOptionsFragment extends PromoteFragment implements FeatureSelectionListener, FeatureGroupProvider, FeatureCache {

    /**
     * Created only in `setupListingTypes`, so it stays null on the promote-layout path, and each
     * use checks for null first.
     */
    private PromotedListingTypeContainer listingTypesView;

    /**
     * Filled by `storeFeatures` and read by `loadFeatures`, keyed by listing type name. An unknown
     * key yields null, not an empty list.
     */
    protected Map<String, List<PurchasableFeature>> featuresByGroup = new HashMap<>();

    /**
     * Wall-clock milliseconds of the last ad reload, kept across recreation under
     * "lastRefreshTimestamp". While it is zero, `isRefreshExpired` is true, so a non-new ad
     * reloads on first resume.
     */
    private long lastRefreshTime;

    /**
     * Receives the result of loading the ad details.
     */
    private AdDetailsLoader.AdDetailsListener adLoadCallback = new AdLoadListener(this);

    /**
     * Loads the ad details from the server.
     */
    private void loadAdDetails() {
        // The refresh window is measured from when the request starts, not from when the callback
        // arrives.
        lastRefreshTime = System.currentTimeMillis();
        AdDetailsLoader loader = new AdDetailsLoader();
        // Logged-in users go through fetchUserAdDetails and others load by id. Both paths show progress and
        // report to the same adLoadCallback.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            showProgress();
            loader.fetchUserAdDetails(ad, adLoadCallback);
        } else {
            showProgress();
            loader.loadAd(ad.getId(), adLoadCallback);
        }
    }

    /**
     * Total first, then the menu rebuild, which reads the order again in `onPrepareOptionsMenu`,
     * then the deferred button-state update.
     */
    private void onOrderChanged() {
        showTotal(itemOrder.getOrderSubTotal(), getTitleResId());
        requireActivity().invalidateOptionsMenu();
        setupFeatureList();
    }

    /**
     * @return true if the order is not empty and is not limited to a free listing.
     */
    final boolean canSubmitOrder() {
        // An order that only needs a free listing picked, or that has nothing in it, cannot be
        // submitted.
        return !itemOrder.isEmpty() && !isFreeListingOnly();
    }

    private void renderContextualFeatures() {
        // This fragment is passed as both the selection listener and the group provider, so
        // changes come back through `onFeaturesChanged` and `storeFeatures`.
        PurchasableFeatureListView view = (PurchasableFeatureListView) rootView.findViewById(R.id.contextual_holder_features_container);
        PurchasableFeatureRenderer featureRenderer = new PurchasableFeatureRenderer(this);
        featureRenderer.render(view, ad, itemPackage.getFeatures(), true, this, this, itemOrder);
    }

    /**
     * @return true if a listing type must be picked, no free listing type is available and none is ordered yet
     */
    private boolean isFreeListingOnly() {
        // Example: listing types exist and must be picked, "FREE" is missing or unavailable, and
        // the single-ad order has no listing type yet, so the result is true.
        return requiresListingTypeSelection() && !hasFreeListingType() && itemOrder.isSingleAdOrderAndContainsNoOrderedListingTypes();
    }

    /**
     * Tracks the start of a feature purchase.
     */
    private void trackFeatureAdBegin() {
        // The label is "push=BumpUp;" only when the bump-up host is used; otherwise an empty label
        // is appended.
        AnalyticsBuilder analyticsItem = new AnalyticsBuilder();
        analyticsItem.withAd(ad);
        analyticsItem.setPageName(AnalyticsUtils.getRecentPageViewName(1));
        analyticsItem.appendLabel(isHostedByBumpUp() ? "push=BumpUp;" : "");
        analyticsItem.sendEvent("FeatureAdBegin");
    }

    private void updateOrderSubTotal() {
        // Either null leaves `orderTotal` at its previous value.
        if(itemOrder != null && itemOrder.getOrderSubTotal() != null) {
            orderTotal = itemOrder.getOrderSubTotal();
        }
    }

    /**
     * Ordered features are dropped first, then the active listing type is synced, then the
     * selection is read back, so the container shows the synced type as selected.
     */
    private void setupListingTypes() {
        //Remove any features from the existing order, they can't be purchased until a listing type is picked
        itemOrder.resetOrderedFeaturesButNotListingTypes();

        // If the order has no listing type for this ad and the ad is not new, sync our active listing type
        if(!itemOrder.isNewAd() && itemOrder.getOrderedListingTypeForAd(ad.getId()) == null) {
            // Only for existing ads with no ordered listing type, so an explicit user choice is
            // never replaced.
            syncActiveListingType();
        }

        // Refreshes the container from any earlier call; the field is replaced just below.
        isRepostOfExpiredAd();

        // Find if we've ever selected a listing type from the order.
        PurchasableListingType selectedListingType = itemOrder.getOrderedListingTypeForAd(ad.getId());

        // Get the promoted listing type container for displaying the selectable listing type views
        listingTypesView = new PromotedListingTypeContainer(this.rootView, new ListingTypeListPresenter(this));

        // Finally use our container to show the listing types to the user.
        listingTypesView.showListingTypes(ad, itemPackage.getListingTypes(), selectedListingType, true, maybeShowPromoPrompt());

        // Both flags must be on. The old sticky event is removed before posting, so later
        // subscribers see only this ad and selection.
        if(AppConfig.getInstance().isListingTypeEventsEnabled() && AppConfig.getInstance().isFeaturePurchaseEventsEnabled()) {
            //Clear the existing sticky listing event
            EventBus.getDefault().removeStickyEvent(PurchaseListingEvent.class);

            // Post the ad and the current selection
            EventBus.getDefault().postSticky(new PurchaseListingEvent(ad, selectedListingType));
        }

        // Clears the listing types of the container built just above.
        refreshOrderPayment();
    }

    private void updateContextualFeatures() {
        View contextualContainer = rootView.findViewById(R.id.contextual_holder);
        // The contextual block is hidden entirely when the order has no contextual features.
        if (!itemOrder.getContextualFeatures().isEmpty()) {
            contextualContainer.setVisibility(View.VISIBLE);
            renderContextualFeatures();
        } else {
            contextualContainer.setVisibility(View.GONE);
        }
    }

    private boolean needsOrderReload() {
        // `&&` binds tighter than `||`, so a missing ad always reloads. Otherwise a reload happens
        // only when the refresh is stale and the ad is not new.
        return ad == null || isRefreshExpired() && !itemOrder.isNewAd();
    }

    private boolean requiresListingTypeSelection() {
        // All of these must hold: a package with listing types, either payment required or a new
        // or edited ad, and no paid listing type on the ad already.
        return itemPackage != null && itemPackage.hasListingTypes() && (requiresPayment() || isNewOrEditedAd()) && !ad.hasPaidListingType();
    }

    private boolean hasPurchasedFeature() {
        return ad.getPurchasedFeatures().contains(FeatureConstants.CONFIGURED_FEATURE_NAME);
    }

    private boolean isRefreshExpired() {
        // 60000 ms is one minute. `abs` also treats a clock that moved back by more than a minute
        // as expired. Example: last refresh 90000 ms ago gives true.
        return (Math.abs(System.currentTimeMillis() - lastRefreshTime) > 60000);
    }

    /**
     * Sync our active listing type with the order.
     */
    private void syncActiveListingType() {
        if(ad.getActiveListingType() != null) {
            // If this ad has an active listing type lets make sure the order has the listing type included.
            // If the listing type is not currently available then it is not added to the order
            for (PurchasableListingType purchasableListingType: itemPackage.getListingTypes()) {
                // The name is matched against the ad's active type. Each available match is added,
                // so duplicate names would add more than once.
                if (purchasableListingType.isAvailable() && ad.getActiveListingType().equals(purchasableListingType.getName())) {
                    itemOrder.addListingTypeToOrder(ad.getId(), purchasableListingType);
                }
            }
        }
    }

    private boolean hasSingleOrderAd() {
        // The repository lookup is keyed by the order's single ad id.
        return getOrderRepository().hasPackageForAd(itemOrder.getSingleOrderAdId());
    }

    private PurchasableItemPackage getSingleOrderPackage() {
        return getOrderRepository().getPackageForAd(itemOrder.getSingleOrderAdId());
    }

    private void openMyAds() {
        FragmentActivity activity = getActivity();
        // Null once the fragment is detached, in which case nothing is started or finished.
        if (activity == null) {
            return;
        }

        final Intent adConfirmationIntent = new Intent();
        adConfirmationIntent.setClass(activity, MyAdsActivity.class);
        adConfirmationIntent.putExtra("ParentActivity", MyAdsActivity.class.getName());
        // These extras tell My Ads it was reached from this flow.
        adConfirmationIntent.putExtra("isLinkedOutToMyAds", true);
        startActivity(adConfirmationIntent);

        // Closes this screen after starting My Ads, so back does not return here.
        finish();
    }

    private void skipOrder() {

        // Nothing to pay for, so finish with the order.
        if(isNewOrEditedAd() && itemOrder.getOrderSubTotal().equals(FormatUtils.zeroAmount())) {
            finishWithOrder();
        }
    }

    private void handleBackNavigation() {
        // Guards `getActivity()`, which is only non-null while the fragment is added.
        if (isAdded()) {
            // Nothing to pay for, so finish with the order.
            if (isNewOrEditedAd() && itemOrder.getOrderSubTotal().equals(FormatUtils.zeroAmount())) {
                finishWithOrder();
            } else {
                // set the stale flag for MyAds so the next time the user goes to My Ads we fetch the ads
                MyAdsRepository.getInstance().markCacheStale();
                // The cache is marked stale before leaving, so My Ads refetches.
                getActivity().onBackPressed();
            }
        }
    }

    final boolean canPayOrActivate() {
        // Any one of the three conditions is enough.
        return ad.isActive() || ad.isPayable() || AppConfig.getInstance().canPromoteInactiveAds();
    }

    /**
     * Loads what can be bought for the loaded ad; onPackageFetched then sets up the order screen.
     */
    final void refreshActionButton() {
        getOrderRepository().addAd(ad);
    }

    private boolean hasFreeListingType() {
        for (PurchasableItem listingType : itemPackage.getListingTypes()) {
            // Only the first entry named "FREE" counts: its availability is returned. If there is
            // no such entry, the result is false.
            if ("FREE".equals(listingType.getName())) {
                return listingType.isAvailable();
            }
        }
        return false;
    }

    @Override
    protected PurchasableItemAdapter createAdapter() {
        // Built once and reused, so later calls keep the same order and display settings.
        if (adapter == null) {
            adapter = new PurchasableItemAdapter(this, itemOrder, getDisplayType(), getActionMode(), true, newAd);
        }
        return adapter;
    }

    @Override
    protected int getTitleResId() {
        // The activate-listing setting overrides whatever `onResume` stored in `titleResId`.
        return AppConfig.getInstance().isActivateListingEnabled() ? R.string.ActivateListing : titleResId;
    }

    @Override
    protected String getCurrencyFormat() {
        return ad.getCurrencyCode();
    }

    @Override
    protected void setupFeatureList() {
        // Posting to the button bar defers the state update until the view's message queue runs,
        // after the current layout work.
        buttonBar.post(new ButtonStateUpdater(this));
    }

    @Override
    protected void showMessageRes(int margin) {
        // The cast requires `promoteLayout` to sit in a `FrameLayout`; otherwise a
        // `ClassCastException` is thrown.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) promoteLayout.getLayoutParams();
        params.setMargins(0, 0, 0, margin);
        promoteLayout.requestLayout();

        // The listing-type container gets the same bottom margin, so both layouts stay clear of
        // the button bar.
        if (listingTypesView != null) {
            listingTypesView.setBottomMargin(margin);
        }
    }

    @Override
    protected void setupPromotion() {
        // Set up feature list
        updateOrderSubTotal();
        // `orderTotal` is refreshed first, so the base setup sees the current subtotal.
        super.setupPromotion();

        // The two layouts are mutually exclusive: listing types with contextual features, or the
        // plain promote list.
        if (requiresListingTypeSelection()) {
            promoteLayout.setVisibility(View.GONE);
            setupListingTypes();
            updateContextualFeatures();
        } else {
            promoteLayout.setVisibility(View.VISIBLE);
            // Adding the ad to the adapter fills the promote list.
            PurchasableItemAdapter adapter = createAdapter();
            adapter.add(ad);
        }
    }

    @Override
    protected void showPromoPrompt() {
        // Purposely empty
    }

    @Override
    protected void showFeatureList() {
        // Purposely empty
    }

    @Override
    protected void setupPaymentMethods() {
        // Purposely empty
    }

    public void countOrderItems() {
        // Sends the cancel analytics before the abort handling.
        hasListingTypes();
        onOrderAborted();
    }

    @Override
    public List<PurchasableFeature> loadFeatures(String listingType) {
        // The key is the listing type name used in `storeFeatures`.
        return featuresByGroup.get(listingType);
    }

    protected void refreshOrderPayment() {
        if(listingTypesView != null) {
            // Nothing happens before a listing-type container exists.
            listingTypesView.clearListingTypes();
        }
    }

    protected String clearOrderedAdsFromCache() {
        return "OrderOptions";
    }

    protected void isFreeListingAvailable() {
        // Payment runs with the current order and strategy, and is tracked as a begin event right
        // after.
        getPaymentManager().startPurchase(itemOrder, getPaymentStrategy());
        trackFeatureAdBegin();
    }

    public void hasListingTypes() {
        // The analytics label lists the items ordered for this ad. Nothing is sent until a package
        // is loaded.
        if (itemPackage != null) {
            AnalyticsBuilder analyticsItem = new AnalyticsBuilder();
            analyticsItem.withAd(ad);
            analyticsItem.withPageName(clearOrderedAdsFromCache());
            analyticsItem.appendLabel(AnalyticsParams.purchasableItemsParams(itemOrder.getOrderedItemsForAd(ad.getId())));
            analyticsItem.sendEvent("FeatureAdCancel");

            ApptentiveTracker.getInstance().logEvent(getActivity(), "Feature_Ad_Cancel");
        }
    }

    @Override
    public void onClick(String tag, int which, Bundle extras) {
        // "errorDialog" returns to My Ads unless the bump-up host is used. Every other tag,
        // including "noAvailableFeatures", finishes.
        switch (tag) {
            case "errorDialog":
                if (isHostedByBumpUp()) {
                    finish();
                } else {
                    returnToMyAds();
                }
                break;

            case "noAvailableFeatures":
            default:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the refresh time, so recreation within a minute does not force a reload.
            lastRefreshTime = savedInstanceState.getLong("lastRefreshTimestamp", 0);
        }

        // Reuses a package the repository already holds for the single-order ad.
        if (hasSingleOrderAd()) {
            itemPackage = getSingleOrderPackage();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The skip action exists only for new or edited ads whose order carries no fee.
        if (isNewOrEditedAd() && itemOrder.getFee() == null) {
            inflater.inflate(R.menu.action_bar_skip, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // Button text precedence: activate listing, then "Place Order" for in-app payment,
            // else "Check Out".
            final boolean isActivatedListingFlow = AppConfig.getInstance().isActivateListingEnabled();
            if(isActivatedListingFlow) {
                //This changes the "Checkout" text to "Activate Listing"
                setButtonBarTextRes(R.string.ActivateListing);
            } else if (!getPaymentStrategy().isWebCheckout()) {
                setButtonBarTextRes(R.string.PlaceOrder);
            } else {
                setButtonBarTextRes(R.string.CheckOut);
            }
            buttonBar.setOnClickListener(button -> {
                // For a freely promotable ad, the ad status is toggled either through the
                // repository or in memory between active and paused.
                if(isFreePromotable()) {
                    if(AppConfig.getInstance().shouldToggleAdStatusInRepository()) {
                        MyAdsRepository.getInstance().toggleActive(ad);
                    } else {
                        // Update the ad status in local memory
                        ad.setStatus(ad.isActive() ? Ad.AdStatus.PAUSED : Ad.AdStatus.ACTIVE);
                    }
                }

                // Finish the flow based on app configuration and order status
                if (itemOrder.getOrderSubTotal().equals(FormatUtils.zeroAmount())) {
                    // A zero subtotal leaves through back navigation, which finishes with the
                    // order for new or edited ads.
                    handleBackNavigation();
                } else if (isActivatedListingFlow) {
                    openMyAds();
                } else {
                    isFreeListingAvailable();
                }
            });
            // The button starts disabled when the view is created.
            buttonBar.setEnabled(false);

            // The page view is sent only while the host activity is alive and not finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                AnalyticsBuilder analyticsItem = new AnalyticsBuilder();
                analyticsItem.withAd(ad);
                analyticsItem.sendPageView("OrderOptions");
            }
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.skip) {
            skipOrder();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.skip);
        // The item is shown when listing types are optional, or when free listing or a purchased
        // feature exists. For non-payable ads, it is enabled only for an empty order.
        if (ad != null && isSkipAvailable(item)) {
            item.setVisible(true);
            if (!ad.isPayable()) {
                item.setEnabled(itemOrder.isEmpty()); // only allow skipping an empty order
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume; `getTitleResId` may still override it.
        titleResId = R.string.CheckOut;

        // The refresh time is set here and again in `loadAdDetails`.
        if(needsOrderReload()) {
            lastRefreshTime = System.currentTimeMillis();
            loadAdDetails();
        } else if (hasSingleOrderAd()) {
            itemPackage = getSingleOrderPackage();
            setupPromotion(); // updates purchasable item package UI
        } else {
            unregisterAd();
        }
        // Each resume leaves the review state.
        itemOrder.setInReview(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in `onCreate`.
        outState.putLong("lastRefreshTimestamp", lastRefreshTime);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the container's listing types when the fragment becomes visible, if a container
        // exists.
        refreshOrderPayment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Refreshes the container's listing types when leaving the screen.
        isRepostOfExpiredAd();
    }

    protected void isRepostOfExpiredAd() {
        // Refresh the listing types shown by the container, if any
        if(listingTypesView != null)
            listingTypesView.refreshListingTypes();
    }

    private boolean isSkipAvailable(MenuItem item) {
        // A null item means the skip menu was not inflated, so skip is never shown.
        return item != null && (!requiresListingTypeSelection() || hasFreeListingType() || hasPurchasedFeature());
    }

    @Override
    public void onFeaturesChanged(String group, List<PurchasableFeature> features) {

        if(itemOrder == null) {
            // A missing order is created here before features are added.
            itemOrder = new PurchasableItemOrder();
        }

        PurchasableFeature fee = itemOrder.getFee();
        // An existing fee is kept first in the list by inserting it at index 0 unless already
        // present. This changes the caller's list.
        if(fee != null && !features.contains(fee)) {
            features.add(0,fee);
        }

        // The features are stored for this ad's id before the order-changed refresh.
        itemOrder.addFeatureListToOrder(ad.getId(), features);
        onOrderChanged();
    }

    @Override
    public void storeFeatures(String listingType, List<PurchasableFeature> features) {
        featuresByGroup.put(listingType, features);
    }

    @Override
    public void onAdOrderListingTypeChanged(String type, PurchasableListingType listingType) {
        // The order is updated before the event, so subscribers see the new selection in the
        // order.
        itemOrder.addListingTypeToOrder(ad.getId(), listingType);


        // Post an event with the selected listing type.
        if(AppConfig.getInstance().isFeaturePurchaseEventsEnabled() && AppConfig.getInstance().isListingTypeEventsEnabled()) {
            // Both feature-purchase and listing-type events must be enabled; otherwise neither the
            // event nor the view refresh happens.
            EventBus.getDefault().post(new ListingTypeSelectedEvent(listingType, type));

            // Force the view to update for the newly selected item.
            if(listingTypesView != null)
                listingTypesView.refreshListingTypes();
        }

        onOrderChanged();
    }

    @Override
    protected boolean hasPayableTotal(BigDecimal amount) {
        // Example: a nonzero amount whose order still needs a listing type picked, with no free
        // option, is not payable.
        return super.hasPayableTotal(amount) && !isFreeListingOnly();
    }

    protected FeatureGroupProvider maybeShowPromoPrompt() {
        // Always this fragment, passed to the container as its feature group provider.
        return this;
    }
}
