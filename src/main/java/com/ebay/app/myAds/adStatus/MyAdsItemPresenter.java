/*
 * Binds one ad to a My Ads list card by extending the shared ad-card presenter. bind runs the base
 * binding and then sets status text and icon, the action label, the action click, the feature
 * container, the title and the A/B-gated tree view, in that order. The action label and the action
 * click are each chosen by an ordered chain of predicates where the first match wins.
 * bindPictureUrl either shows a cached purchasable package at once or registers a reused
 * PurchaseCallback and starts a load. The callback removes itself on success or failure and posts
 * EventBus events around the load.
 */
package com.ebay.app.myAds.adStatus;


import com.ebay.app.abTesting.MyAdsBayTreeAbTest;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.myAds.views.AdPerformanceBottomSheet;
import com.ebay.app.common.adapters.adlist.AdCardPresenter;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.DisplayUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.featurePurchase.BumpUpEligibilityChecker;
import com.ebay.app.featurePurchase.events.OrderPlacedEvent;
import com.ebay.app.featurePurchase.events.PurchaseCancelledEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.repositories.PurchasableItemRepository;
import com.ebay.app.messageBox.TimeFormatter;
import com.ebay.app.promotion.PromotionLevelResolver;
import com.ebay.app.myads.adapters.AdFeatureListAdapter;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Presenter for a PromoteViewHolder card; reads config, the category cache and the adapter through
 * the view to decide what the card shows.
 */
public class MyAdsItemPresenter extends AdCardPresenter<PromoteViewHolder> {

    /**
     * Gives the promotion level of the ad last passed to setAd.
     */
    private PromotionLevelResolver performanceHelper;
    /**
     * Holds purchasable packages keyed by ad id and notifies listeners while a package loads.
     */
    private PurchasableItemRepository purchaseRepository;
    /**
     * Decides whether the card shows the tree view.
     */
    private MyAdsBayTreeAbTest abTestManager;

    /**
     * Finds the bump-up feature in a package and decides bump-up eligibility.
     */
    private BumpUpEligibilityChecker featureSelector;

    /**
     * Builds default collaborators and singletons; the other constructor takes each one directly.
     */
    public MyAdsItemPresenter(PromoteViewHolder view) {
        this(new PromotionLevelResolver(), AppConfig.getInstance(),
                CategoryCache.getInstance(), new TimeFormatter(), new SupportedCurrency(), new DisplayUtils(),
                view, PurchasableItemRepository.getInstance(), new BumpUpEligibilityChecker(), new MyAdsBayTreeAbTest());
    }

    public MyAdsItemPresenter(PromotionLevelResolver promotionLevelResolver, AppConfig config, CategoryCache categoryCache, TimeFormatter formatter,
                              SupportedCurrency currency, DisplayUtils displayUtils, PromoteViewHolder view, PurchasableItemRepository repository,
                              BumpUpEligibilityChecker eligibilityChecker, MyAdsBayTreeAbTest abTest) {
        super(config, categoryCache, formatter, currency, displayUtils, view);
        performanceHelper = promotionLevelResolver;
        purchaseRepository = repository;
        featureSelector = eligibilityChecker;
        abTestManager = abTest;
    }

    @Override
    protected boolean isPriceDropped(Ad ad) {
        // When the config flag is off this returns false for every ad, whatever the base check
        // would say.
        return appConfig.isPriceDropFeatureEnabled() ? super.isPriceDropped(ad) : false;
    }

    public void bindVehicleReport(Ad ad) {
        if (!ad.isActive()) {
            // The status name is indexed by enum ordinal, so the string array must follow the enum
            // order; a status with ordinal 2 shows the third entry.
            String adStatus = view.getStringArray(R.array.AdStatusNames)[ad.getStatus().ordinal()];
            view.showStatusText(adStatus);
            // Expired ads get red text; other inactive ads get the secondary colour.
            view.setStatusTextColor(ad.isExpired() ? R.color.errorRed : R.color.textSecondaryLightBackground);
            // Passing null clears any icon left from an earlier bind.
            view.setStatusIcon(null);
        } else if (ad.isActive()) {
            // setAd must come before getPromotionLevel, because the level is worked out from the
            // ad set here.
            performanceHelper.setAd(ad);

            view.setStatusTextColor(R.color.textSecondaryLightBackground);
            // Level codes: 0 low, 1 medium, 2 and 3 high, 4 no status shown
            switch (performanceHelper.getPromotionLevel()) {
                case 0:
                    view.showStatusText(view.getString(R.string.Low));
                    view.setStatusIcon(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_performance_graph, R.color.adPerformanceLow));
                    break;
                case 1:
                    view.showStatusText(view.getString(R.string.Medium));
                    view.setStatusIcon(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_performance_graph, R.color.adPerformanceMedium));
                    break;
                case 2:
                case 3:
                    view.showStatusText(view.getString(R.string.High));
                    view.setStatusIcon(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_performance_graph, R.color.adPerformanceHigh));
                    break;
                case 4:
                    view.hideStatus();
                    break;
                // Any other level only changes the text colour set above; the text and the icon
                // keep their earlier values.
                default:
                    break;
            }
        } else {
            view.hideStatus();
        }
    }

    private String getIncreaseVisibilityLabel(String adId) {
        // Every ad gets the same label, because adId is not read.
        return "" + view.getString(R.string.IncreaseVisibility);
    }

    @Override
    protected void setBadgeBackground(int position) {
        super.setBadgeBackground(position);
        // The stub background takes the same position as the badge.
        onItemPosition(position);
    }

    /**
     * The stats button opens how the ad performs.
     */
    public void onStatsClicked(Ad ad) {
        // The bottom sheet is built from the item view's context.
        new AdPerformanceBottomSheet(view.itemView.getContext(), ad).show();
    }

    public void bindPictureUrl(final Ad ad) {
        String adId = ad.getId();

        // A cached package is shown straight away, with no load.
        if (purchaseRepository.hasPackage(adId)) {
            showPackageFeatures(ad, purchaseRepository.getPackage(adId));
        } else {
            // Only one callback is created per presenter; it keeps the ad from its first creation.
            if (purchaseCallback == null) {
                purchaseCallback = new PurchaseCallback(ad);
            }

            // The listener is added before loadPackage so that events raised during the load reach
            // it.
            purchaseRepository.addListener(purchaseCallback);
            EventBus.getDefault().post(new PurchaseCancelledEvent());
            purchaseRepository.loadPackage(ad);
        }
    }

    private void showPackageFeatures(Ad ad, PurchasableItemPackage aPackage) {
        showFeatureOptions(ad, aPackage.getFeatures());
    }

    @Override
    public void bind(Ad ad) {
        // Base fields are bound first, and the My Ads parts below may change them.
        super.bind(ad);
        bindVehicleReport(ad);
        updateActionLabel(ad);
        updateActionButtons(ad);
        updateActivationState(ad);
        resetTitle();

        // The else branch clears the tree so that a reused view does not keep one from an earlier
        // ad.
        if (abTestManager.isInGroupB()) {
            view.showBayTree(ad);
        } else {
            view.clearBayTree();
        }
    }

    /**
     * Allow unpausing ad?
     */
    private boolean isActivatable(Ad ad) {
        return ad.isPaused() && appConfig.isAdActivationEnabled();
    }

    /**
     * Allow editing ad?
     */
    private boolean isEditAllowed(Ad ad) {
        return ad.isActive() && !hasPaidFeatures();
    }

    /**
     * Allow renewing of ad?
     */
    private boolean isRepostable(Ad ad) {
        // Repost is blocked when either the ad's category or its level-1 ancestor is on the
        // blocked list; an expired ad whose subcategory is allowed but whose parent is blocked
        // cannot be reposted.
        return ad.isExpired()
                && !appConfig.getCategoryConfig().getBlockedCategoryIds().contains(ad.getCategoryId())
                && !appConfig.getCategoryConfig().getBlockedCategoryIds().contains(categoryRepository.getCategory(ad.getCategoryId()).getL1().getId());
    }

    /**
     * Is the ad active while paid features are enabled?
     */
    private boolean isDeactivatable(Ad ad) {
        // This and isEditAllowed exclude each other: both need an active ad, but only this one
        // needs paid features enabled.
        return ad.isActive() && hasPaidFeatures();
    }

    /**
     * Are pending actions allowed? (i.e. ad is pending and activation is enabled)
     */
    private boolean isPendingActionAllowed(Ad ad) {
        return ad.isPending() && appConfig.isAdActivationEnabled();
    }

    private boolean isPayAllowed(Ad ad) {
        // There are various feature toggles
        return ad.isPayable() && appConfig.isPayToActivateEnabled();
    }

    private boolean canToggleActivation(Ad ad) {
        // The container opens only when no item is activated and the adapter has this ad's feature
        // expanded.
        return !hasActivatedItems() && view.getAdapter().isFeatureExpanded(ad.getId());
    }

    private boolean isFeatureEligible(Ad ad) {
        return featureSelector.isEligibleForBumpUp(ad);
    }

    private void updateActionLabel(Ad ad) {
        // The first rule that matches sets the label, so an active ad with feature purchase
        // enabled shows the visibility label, not Edit; when no rule matches, the label is left as
        // it was.
        if (isDeactivatable(ad)) {
            String label = getIncreaseVisibilityLabel(ad.getId());
            view.showActionButtonText(label);
        } else if (isPayAllowed(ad)) {
            view.showActionButtonResource(R.string.Pay);
        } else if (isActivatable(ad)) {
            view.showActionButtonResource(R.string.Activate);
        } else if (isPendingActionAllowed(ad)) {
            view.showActionButtonResource(R.string.AnonymousActivate);
        } else if (isEditAllowed(ad)) {
            view.showActionButtonResource(R.string.Edit);
        } else if (isRepostable(ad)) {
            view.showActionButtonResource(R.string.Repost);
        }
    }

    private void updateActionButtons(Ad ad) {
        final boolean isDeactivatable = isDeactivatable(ad);
        final boolean isPayAllowed = isPayAllowed(ad);
        // The link-out icon needs the status flag and either a deactivatable or a payable ad.
        if ((isDeactivatable || isPayAllowed) && appConfig.isStatusEnabled()) {
            view.showMyAdsLinkOutIcon();
        } else {
            view.hideMyAdsLinkOutIcon();
        }

        // Any activated item in the adapter turns off the action click on every card, whatever the
        // ad's state.
        if (hasActivatedItems()) {
            view.clearActionClick();
        } else if (isDeactivatable) {
            view.bindPurchaseAction(ad);
        } else if (isPayAllowed) {
            view.bindPromoteAction(ad);
        } else if (isActivatable(ad)) {
            view.bindActivateAction(ad);
        } else if (isPendingActionAllowed(ad)) {
            view.bindActivateAction(ad);
        } else if (isEditAllowed(ad)) {
            view.bindEditAction(ad);
        } else if (isRepostable(ad)) {
            // An expired ad that can be reposted opens stats when it is eligible for bump-up, and
            // ad details otherwise.
            if (isFeatureEligible(ad)) {
                view.bindStatsAction(ad);
            } else {
                view.bindAdDetailsAction(ad);
            }
        } else {
            // No action applies, so the action row is hidden and has no click.
            view.hideActionButton();
            view.clearActionClick();
        }
    }

    private void updateActivationState(Ad ad) {
        if (canToggleActivation(ad)) {
            view.showContainer();
            applyActivationChange(view.getAdapter(), ad);
        } else {
            view.hideContainer();
        }
    }

    private void applyActivationChange(AdFeatureListAdapter adapter, Ad ad) {
        // With no feature data yet, a spinner shows while the adapter refreshes asynchronously;
        // otherwise the list shows and the feature expands.
        if (!adapter.hasAdFeature(ad.getId())) {
            view.showProgress();
            view.hideFeatureList();
            adapter.refreshAdAsync(ad.getId());
        } else {
            view.hideFeatureList();
            view.showFeatureList();
            view.hideProgress();
            adapter.expandFeature(ad.getId());
        }
    }

    private void onItemPosition(int i) {
        view.setStubBackground(i);
    }

    private boolean hasActivatedItems() {
        // True once the adapter reports one or more activated items.
        return view.getAdapter().getActivatedCount() > 0;
    }

    private boolean hasPaidFeatures() {
        // Depends only on the config flag, not on the ad.
        return appConfig.isFeaturePurchaseEnabled();
    }

    /**
     * Created lazily in bindPictureUrl and reused on later calls.
     */
    private PurchaseCallback purchaseCallback;

    private void showFeatureOptions(Ad ad, List<PurchasableFeature> list) {
        // With no bump-up feature in the package, the ad is reposted instead.
        PurchasableFeature feature = featureSelector.findBumpUpFeature(list);
        if (feature != null) {
            view.startBumpUp(ad, feature);
        } else {
            view.repostAd(ad);
        }
    }


    /**
     * Gets repository load events for the ad it was created with.
     */
    private class PurchaseCallback implements CacheListener<PurchasableItemPackage> {
        private Ad ad;

        PurchaseCallback(Ad ad) {
            this.ad = ad;
        }

        @Override
        public void onLoaded(String adId, PurchasableItemPackage pip) {
            // Removing itself first means each added listener handles only one finished load.
            purchaseRepository.removeListener(this);
            onPackageLoadedForAd(adId, pip);
        }

        @Override
        public void onLoadStarted(String adId) {
            // Posted again each time a load starts.
            EventBus.getDefault().post(new PurchaseCancelledEvent());
        }

        @Override
        public void onLoadFailed(String adId, ApiError error) {
            purchaseRepository.removeListener(this);
            // A failure posts the same event as success but shows no features.
            EventBus.getDefault().post(new OrderPlacedEvent());
        }

        void onPackageLoadedForAd(String adId, PurchasableItemPackage aPackage) {
            // Loads for any other ad id are ignored.
            if (ad.getId().equals(adId)) {
                EventBus.getDefault().post(new OrderPlacedEvent());
                showPackageFeatures(ad, aPackage);
            }
        }
    }
}
