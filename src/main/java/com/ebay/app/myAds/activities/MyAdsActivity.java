/*
 * Hosts the screen listing the user's own ads. onCreate wires the post-ad button, profile header
 * and empty-state view; onStart registers with the event bus and attaches profile and ad-list
 * listeners to shared singletons, which onStop detaches again, so these registrations follow the
 * visible lifecycle. Each time the ads list is delivered, the inner listener reads intent extras
 * to open ad details, open the editor or repost automatically, then strips those extras so the
 * routing happens once. A loaded profile can launch a one-time PayPal marketing tutorial, and
 * event-bus events drive repost snackbars and the progress bar.
 */
package com.ebay.app.myAds.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import app.logging.StringUtils;
import com.ebay.app.promotion.PaymentDialogHelper;
import com.ebay.app.myads.list.MyAdsListFragment;
import com.ebay.app.myAds.tips.FeatureToggle;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.adDetails.RepostAdHelper;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.shortcuts.AppShortcutManager;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.FeaturePurchaseMarker;
import com.ebay.app.featurePurchase.FeatureSupportChecker;
import com.ebay.app.featurePurchase.events.OrderPlacedEvent;
import com.ebay.app.featurePurchase.events.PurchaseCancelledEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.views.AdListUserProfileView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyAdsActivity extends BaseDrawerActivity implements FeaturePurchaseMarker {
    private FloatingActionButton floatingActionButton;
    private AdListUserProfileView userProfileView;
    private View bottomButtonSet;

    private View noAdsContainer;

    private UserProfile userProfile;
    private PayPalConfig adRepository;
    private boolean linkedOutToMyAds = false; // this is set to true if our activity is opened with a "linkedOutToMyAds" extra

    /**
     * Handles deep-link routing each time the repository delivers the ads list; it is added in
     * onStart and removed in onStop together with the other two listeners.
     */
    private AdRepository.AdRepositoryListener adUpdateListener = new AdListListener();
    private CacheListener.CacheListenerAdapter<UserProfile> userProfileListener = new ProfileResultListener(this);
    private AdRepository.AdRepositoryListener adListListener = new AdListChangeListener(this);

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.my_ads_activity;
    }

    /**
     * Package-visible, like showNoAdsContainer, so collaborators in the same package can toggle
     * the empty state.
     */
    final void hideNoAdsContainer() {
        noAdsContainer.setVisibility(View.GONE);
    }

    /**
     * The flag is cleared in the same arguments Bundle even when startPayPalMarketingTutorial
     * launches nothing (for example, PayPal already linked), so a later profile load cannot try
     * again.
     */
    private void startMarketingCarouselIfNeeded() {
        if (shouldStartMarketingCarousel()) {
            startPayPalMarketingTutorial();
            // we reset the argument to false to avoid showing this again.
            getArguments().putBoolean("StartMarketingCarousel", false);
        }
    }

    /**
     * A missing arguments Bundle or an absent key both count as false, so no snackbar is shown.
     */
    private void checkBumpUpConfirmation() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.getBoolean("bump_up_confirmation", false)) {
                showRepostConfirmationToast();
            }
        }
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Posts a FeatureToggle built with its no-argument constructor, while startWithDeeplink posts
     * one built with false.
     */
    private void postAdsRefreshEvent() {
        EventBus.getDefault().post(new FeatureToggle());
    }

    /**
     * Runs the ads list load on the UI thread.
     */
    final void refreshAdsList() {
        // Called from onStart on every start; runOnUiThread runs the runnable at once when already
        // on the main thread and queues it otherwise.
        runOnUiThread(new MyAdsLoadRunnable(this));
    }

    private void trackPayPalLinkClick (){
        AnalyticsBuilder trackingBuilder = new AnalyticsBuilder();
        trackingBuilder.withPageName("MyAds");
        trackingBuilder.withLabel("origin=PayPalIcon");
        trackingBuilder.sendEvent("P2PPaymentLinkBegin");
    }
    /**
     * True only when the arguments exist and explicitly carry StartMarketingCarousel set to true.
     */
    private boolean shouldStartMarketingCarousel() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("StartMarketingCarousel", false);
    }

    /**
     * Both conditions must hold: the loaded profile must not report a linked PayPal account and
     * the config must enable the tutorial; the link click is tracked before the activity starts.
     */
    private void startPayPalMarketingTutorial() {
        if (!isPayPalLinked() && adRepository.isMarketingTutorialEnabled()) {
            trackPayPalLinkClick();
            startWithDeeplink(new Intent(this, PayPalMarketingTutorialActivity.class));
        }
    }

    final void showNoAdsContainer() {
        noAdsContainer.setVisibility(View.VISIBLE);
    }

    private void showRepostConfirmationToast() {
        ViewUtils.makeSnackbar(floatingActionButton, R.string.Repost_confirmationToast, Snackbar.LENGTH_LONG).show();
    }

    private void showRepostedToast() {
        ViewUtils.makeSnackbar(floatingActionButton, R.string.Reposted, Snackbar.LENGTH_LONG).show();
    }

    /**
     * False while no profile has been accepted, because userProfile is only assigned in
     * onUserProfileLoaded.
     */
    boolean isPayPalLinked() {
        return userProfile != null && userProfile.isP2pPaypalLinked();
    }

    @Override
    protected void configureSupportActionBar() {
        // If the layout supplies no toolbar, nothing is configured and no title update happens.
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
                actionBar.setHomeButtonEnabled(isHomeButtonEnabled());
                actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
                updateActionBarTitle();
            }
        }
    }

    @Override
    public BaseFragment getInitialFragment() {
        return new MyAdsListFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here; onStart consumes it and removes the extra, so the payment link is opened
        // only once.
        linkedOutToMyAds = getIntent() != null && getIntent().getBooleanExtra("isLinkedOutToMyAds", false);

        bottomButtonSet = findViewById(R.id.bottom_button_set);
        // Null-checked because the layout may not contain this view; when present it is hidden.
        if (bottomButtonSet != null) {
            bottomButtonSet.setVisibility(View.GONE);
        }

        floatingActionButton = (FloatingActionButton) findViewById(R.id.floating_action_button);
        // Logged-out users send an extra LoginRegChoice event first; every click then sends
        // PostAdCTAClicked and opens PostActivity.
        floatingActionButton.setOnClickListener(view -> {

            if(!UserAccountManager.getInstance().isLoggedIn()) {
                AnalyticsBuilder trackingBuilder = new AnalyticsBuilder();

                trackingBuilder.withExtra("PostAdCategory");
                trackingBuilder.withLabel("MyAds");
                trackingBuilder.sendEvent("LoginRegChoice");
            }

            AnalyticsBuilder trackingBuilder = new AnalyticsBuilder();

            trackingBuilder.sendEvent("PostAdCTAClicked");
            gotoActivity(PostActivity.class);
        });

        // Runs after floatingActionButton is assigned, since the confirmation snackbar is anchored
        // to that button.
        checkBumpUpConfirmation();

        userProfileView = (AdListUserProfileView) findViewById(R.id.userProfileView);
        userProfileView.setVisibility(View.VISIBLE);
        userProfileView.setActive(false);
        Bundle arguments = getArguments();
        AppShortcutManager.getInstance(CoreApplication.getInstance()).trackShortcutOpened(arguments);

        // Assigned before onStart runs, so the field is set before any listener registered there
        // can reach startPayPalMarketingTutorial.
        adRepository = PayPalConfig.getInstance();
        noAdsContainer = findViewById(R.id.my_ads_no_ads_container);
        // The empty-state view starts visible; hideNoAdsContainer hides it.
        noAdsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_ads_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //region Event Bus Subscribers
    @Subscribe
    public void onEvent(PurchaseCancelledEvent event) {
        showProgressBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            openSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a logged-in user's profile is refreshed when the screen resumes.
        if (UserAccountManager.getInstance().isLoggedIn())
            UserProfileManager.getInstance().refreshCurrentProfile();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Guarded because onStart runs on every return to the screen, and EventBus throws when the
        // same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (userProfileView != null) userProfileView.loadProfile();

        UserProfileManager.getInstance().addListener(userProfileListener);
        MyAdsRepository.getInstance().addAdUpdatedListener(adUpdateListener);
        MyAdsRepository.getInstance().addAdUpdatedListener(adListListener);

        // The list is reloaded on every start, not just the first.
        refreshAdsList();

        // A network refresh is forced only when the config flag is on and the user is logged in;
        // otherwise the cached list is used.
        if (AppConfig.getInstance().isMyAdsRefreshOnStartEnabled() && UserAccountManager.getInstance().isLoggedIn()) {
            MyAdsRepository.getInstance().forceRefresh();
        }

        // Removing the extra and resetting the flag together means neither a restart nor a
        // recreation from this intent opens the payment link again.
        if (linkedOutToMyAds) {
            getIntent().removeExtra("isLinkedOutToMyAds");
            PaymentDialogHelper.getInstance().openPaymentLink(this);
            linkedOutToMyAds = false;
        }
    }

    @Override
    protected void onStop() {
       // Mirrors the registrations made in onStart so nothing receives events or repository
       // callbacks while stopped.
       EventBus.getDefault().unregister(this);
        UserProfileManager.getInstance().removeListener(userProfileListener);
        MyAdsRepository.getInstance().removeAdUpdatedListener(adUpdateListener);
        MyAdsRepository.getInstance().removeAdUpdatedListener(adListListener);

        super.onStop();
    }

    @Subscribe
    public void onEvent(OrderPlacedEvent event) {
        hideProgressBar();
    }

    @Subscribe
    public void onEvent(AdDetailsEvent event) {
        // No extras means a plain Reposted snackbar; with extras, a snackbar appears only when
        // nudge_bump_up is true, and otherwise nothing is shown.
        Bundle b = event.getExtras();
        if (b == null) {
            showRepostedToast();
        } else {
            boolean showBumpUp = b.getBoolean("nudge_bump_up", false);
            if (showBumpUp) {
                PurchasableFeature purchasableFeature = b.getParcelable("bump_up");
                showRepostSnackbar(event.getAd(), purchasableFeature);
            }
        }
    }
    //endregion

    void onUserProfileLoaded(UserProfile profile) {
        // Only a profile whose user id matches the logged-in account is kept; for example, a
        // profile for another id, or any profile after logout, is ignored and the carousel is not
        // checked.
        if (profile != null && UserAccountManager.getInstance().isLoggedIn()
                && UserAccountManager.getInstance().getUserId().equals(profile.getUserId())) { // if the profile corresponds to the current user
            userProfile = profile;
            startMarketingCarouselIfNeeded();
        }
    }

    protected void repostAdWithFeature(Ad ad, PurchasableFeature feature) {
        // Builds a repost order at the MY_ADS selling point with the single feature attached to
        // this ad's id, then passes it to the configured order placement manager.
        PurchasableItemOrder order = new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.MY_ADS);
        order.addFeatureToOrder(ad.getId(), feature);
        order.setRepost(true);

        AppConfig.getInstance().getOrderPlacementManager(this).placeOrder(order);
    }

    private void showRepostSnackbar(Ad ad, PurchasableFeature purchasableFeature) {
        Snackbar snackbar = ViewUtils.makeSnackbar(floatingActionButton, R.string.Reposted, Snackbar.LENGTH_LONG);

        // The action button is added only when a feature came with the event; its label is the
        // short name of the matching supported feature.
        if (purchasableFeature != null) {
            FeatureSupportChecker featureChecker = new FeatureSupportChecker();
            snackbar.setAction(featureChecker.findSupportedFeature(purchasableFeature).shortFeatureNameId, new FeatureClickListener(this, ad, purchasableFeature));
        }

        snackbar.show();
    }

    /**
     * Starts the target Activity, carrying over the pending deeplink path.
     *
     * @param deeplinkIntent - The Intent to start the target Activity
     */

    private void startWithDeeplink(Intent deeplinkIntent) {
        // The intent receives the pending deeplink path before that path is cleared, and the
        // FeatureToggle(false) event is posted before the target activity starts.
        buildIntentWithDeeplinkPath(deeplinkIntent);
        clearDeeplinkPath();
        EventBus.getDefault().post(new FeatureToggle(false));
        startActivity(deeplinkIntent);
    }

    private class AdListListener extends AdRepository.AdRepositoryListener.NoOpAdRepositoryListener {
        /**
         * Reads the routing extras from the activity's current intent; each absent extra leaves
         * its default of null or false.
         */
        private void routeToAdScreen() {
            // extract parameters from the intent
            String editAdId = null;
            String adId = null;
            boolean isEditBlocked = false;
            boolean repostAutomatically = false;

            if (MyAdsActivity.this.getIntent() != null)
                editAdId = MyAdsActivity.this.getIntent().getStringExtra("editAdIdKey");

            if (MyAdsActivity.this.getIntent() != null)
                adId = MyAdsActivity.this.getIntent().getStringExtra("adId");

            if (MyAdsActivity.this.getIntent() != null && getIntent().getBooleanExtra("editingBlocked", false))
                isEditBlocked = true;

            if (MyAdsActivity.this.getIntent() != null && getIntent().getBooleanExtra("repostAutomatically", false))
                repostAutomatically = true;

            AdRepository adRepository = MyAdsRepository.getInstance();
            Ad adToRepost = adRepository.getAd(adId);
            // True when neither id finds a cached ad; the method then returns before removing
            // extras, so a later list delivery can still route once the ad arrives.
            boolean isRefresh = adToRepost == null && adRepository.getAd(editAdId) == null;
            if (isRefresh) {
                postAdsRefreshEvent();
                return;
            }
            // Clear after obtaining parameters.
            Intent intent = MyAdsActivity.this.getIntent();
            intent.removeExtra("adId");
            intent.removeExtra("editAdIdKey");
            intent.removeExtra("editingBlocked");
            intent.removeExtra("repostAutomatically");
            setIntent(intent);

            // Repost (bump up) the ad only if the ad was found
            if (repostAutomatically && adToRepost != null) {
                new RepostAdHelper(adToRepost).attemptRepost();
                postAdsRefreshEvent();
                return;
            }

            // Start the other activity
            final Intent goToActivity = new Intent(MyAdsActivity.this,
                    (isEditBlocked || StringUtils.isBlank(editAdId)) ? MyAdsAdDetailsActivity.class : EditAdActivity.class);

            Bundle bundle = new Bundle();
            goToActivity.putExtra("ParentActivity", MyAdsActivity.class.getName());
            goToActivity.putExtra("args", bundle);
            goToActivity.putExtra("adId=", adId);
            goToActivity.putExtra("editingBlocked", isEditBlocked);
            goToActivity.putExtra("editAdIdKey", editAdId);
            startWithDeeplink(goToActivity);
        }

        @Override
        public void onDeliverAdsList(List<Ad> list, boolean hasMore) {
            routeToAdScreen();
        }
    }
}
