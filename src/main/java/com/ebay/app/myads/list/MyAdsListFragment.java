/*
 * Shows the logged-in user's own ads as a multi-select list and drives the contextual action bar
 * used to edit, activate, deactivate, pay to activate or delete them. Menu clicks read the
 * selected positions from the adapter and route them to helpers that send analytics events and
 * then call the repository, payment strategy or edit screen. Deletion goes through a confirmation
 * or reason dialog whose button press returns through the tag-based onClick callback. EventBus
 * events, received only between onResume and onPause, refresh the list and record analytics. When
 * the screen is opened from a deep link, the page-view report is held back until a FeatureToggle
 * event reports the list as ready.
 */
package com.ebay.app.myads.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.ebay.app.base.BaseAdListFragment;
import com.ebay.app.cache.events.AdListChangedEvent;
import com.ebay.app.cache.events.P2pPaymentCardEvent;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.fragments.ToolTipDialogFragment;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.repositories.FeatureRepository;
import com.ebay.app.featurePurchase.repositories.PurchasableItemRepository;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.myAds.fragments.dialogs.DeleteReasonDialog;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.promotion.AdMenuHelper;
import com.ebay.app.myads.adapters.AdFeatureListAdapter;
import com.ebay.app.myads.adapters.ItemSwipeCallback;
import com.ebay.app.deletead.model.DeleteAdRequest;
import com.ebay.app.myAds.tips.FeatureToggle;
import com.ebay.app.postAd.activities.EditAdPostActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.transmission.PostAdOutcome;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAdsListFragment extends BaseAdListFragment<AdFeatureListAdapter> implements View.OnClickListener  {

    /**
     * Set in onCreateView from the launching intent's deep-link extra. While true, page-view
     * reports are deferred through adListProcessor instead of being sent at once; onNoAds and
     * onAdListReady(true) reset it.
     */
    private boolean fromDeepLink = false;
    /**
     * Last payment-card event seen. It is cleared on pause and on refresh, so the first card event
     * after either one sends the loaded analytics event again.
     */
    private P2pPaymentCardEvent p2pPaymentCard;
    /**
     * Carries the signal that releases a deferred deep-link page view. As a BehaviorProcessor it
     * also replays its latest value to any new subscriber.
     */
    private BehaviorProcessor<AdList> adListProcessor = BehaviorProcessor.create();
    /**
     * The single subscription to adListProcessor. It is only assigned once per fragment instance,
     * because subscribeToAdList refuses to subscribe while it is non-null and nothing sets it back
     * to null.
     */
    private Disposable subscription;

    public static final String TAG = app.logging.AppLog.tagFor(MyAdsListFragment.class);

    @Override
    protected BaseRecyclerViewAdapter.ActivationMode getActionMode() {
        return BaseRecyclerViewAdapter.ActivationMode.MULTIPLE;
    }

    @Override
    protected Class getAdDetailsActivity() {
        return MyAdsAdDetailsActivity.class;
    }

    @Override
    public String gaPageName() {
        return "MyAds";
    }

    @Override
    protected AnalyticsBuilder makeDimensions() {
        AnalyticsBuilder dimensions = new AnalyticsBuilder();
        dimensions.withSearchResult(
                "",
                "",
                "",
                Integer.valueOf(getRepository().getCurrentPage()),
                Integer.toString(20),
                Integer.toString(getRepository().getTotalSize()),
                "",
                "");
        return dimensions;
    }

    /** The positions of the ads selected in the list, in list order. */
    private int[] activatedPositions() {
        // Scans every adapter position, so the positions come out ascending. For example, five
        // items with 1 and 3 activated give [1, 3].
        java.util.List<Integer> positions = new java.util.ArrayList<>();
        for (int i = 0; i < mRecyclerAdapter.getItemCount(); i++) {
            if (mRecyclerAdapter.isActivated(i)) {
                positions.add(i);
            }
        }
        int[] result = new int[positions.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = positions.get(i);
        }
        return result;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // Single-ad actions use selected[0], the lowest selected position. Only delete gathers
        // every selected ad. Every path still calls super, which gets to handle the item as well.
        int[] selected = activatedPositions();

        if (selected.length == 0) {
            // Nothing to act on
            return super.onActionItemClicked(mode, item);
        }

        // The first selected ad is the one used by the single-ad actions.
        Ad singleSelectionAd = (Ad) mRecyclerAdapter.getItemAtPosition(selected[0]);

        int id = item.getItemId();
        if (id == R.id.EditAd) {
            editAd(singleSelectionAd);

        } else if (id == R.id.ActivateAd || id == R.id.DeactivateAd) {
            toggleAdActivation(singleSelectionAd);

        } else if (id == R.id.PayToActivateAd) {
            payToActivateAd(singleSelectionAd);

        } else if (id == R.id.DeleteAd) {
            ArrayList<Ad> selectedAds = new ArrayList<>();
            for (int selection : selected) {
                selectedAds.add((Ad) mRecyclerAdapter.getItemAtPosition(selection));
            }
            confirmAdsDeletion(selectedAds);
        }

        return super.onActionItemClicked(mode, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected AdFeatureListAdapter getAdRepoRecyclerViewAdapter(AdRepository pageRepository, AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode multiple) {
        return new AdFeatureListAdapter(this, getRepository(), getDisplayType(), getActionMode(), getPurchasableItemRepository(), AppSettingsImpl.getInstance());
    }

    @Override
    protected ItemTouchHelper getItemTouchHelper(AdFeatureListAdapter adapter) {
        // Swipe handling is delegated to ItemSwipeCallback, bound to the same adapter the list
        // displays.
        ItemSwipeCallback dragSwipeCallBack = new ItemSwipeCallback(adapter);
        return new ItemTouchHelper(dragSwipeCallBack);
    }

    protected FeatureRepository getPurchasableItemRepository() {
        return FeatureRepository.getInstance();
    }

    @Override
    protected boolean shouldShowNoAdsView() {
        return false;
    }

    @Override
    protected int getNoAdsView() {
        return R.layout.my_ads_no_ads;
    }

    @Override
    protected boolean allowSwipeRefresh() {
        // Pull-to-refresh is offered only to logged-in users, since the list holds the user's own
        // ads.
        return UserAccountManager.getInstance().isLoggedIn();
    }

    public void showNetworkError(ApiError error) {
        showErrorDialog(error);
    }

    @Override
    public void onClick(String tag, int which, Bundle data) {
        List<Ad> ads = null;
        switch (tag) {
            case "errorDialog":
                // Only a failed user-ads request logs the user out and returns home. Other request
                // errors just close the dialog.
                if ("GetUserAdsRequest".equals(data.getString("requestClass"))) {
                    AnalyticsBuilder dimensions = makeDimensions();

                    logoutAndGoToHome(dimensions);
                }
                break;
            case "confirmUserAdDelete":
                ads = data.getParcelableArrayList("ads");
                if (ads != null) {
                    for (Ad ad : ads) {// Delete all Ads from MyAds confirm dialog
                        // The button is checked inside the loop, so each ad in the list gets its
                        // own cancel or attempt event. On confirm, each ad is deleted one by one
                        // through the repository.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            AnalyticsBuilder dimensions = new AnalyticsBuilder();
                            dimensions.withAd(ad);
                            dimensions.withPageName("MyAds");
                            dimensions.sendEvent("DeleteAdCancel");

                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            AnalyticsBuilder dimensions = new AnalyticsBuilder();
                            dimensions.withAd(ad);
                            dimensions.withPageName("MyAds");
                            dimensions.sendEvent("DeleteAdAttempt");

                            getRepository().deleteAd(ad);
                        }
                    }
                }
                break;
            case "deleteReasonDialog":
                // Delete with reason view
                Ad ad = (Ad) data.getParcelable("ad");
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // Cancel
                    AnalyticsBuilder dimensions = new AnalyticsBuilder();
                    dimensions.withAd(ad);
                    dimensions.withPageName("MyAds");
                    dimensions.sendEvent("DeleteAdCancel");

                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Yes
                    DeleteAdRequest deleteAdRequest = AppConfig.getInstance().isDeleteReasonsEnabled() ? new DeleteAdRequest(data) : null;
                    getRepository().deleteAdWithListener(ad, deleteAdRequest);
                }
                break;
        }
    }

    /**
     * Sends a begin event for every ad before a dialog is shown. The tag and bundle keys set here
     * ("ad", "ads") are the ones onClick reads back when the user answers.
     */
    private void confirmAdsDeletion(ArrayList<Ad> ads) {
        // Report deleting ad analytics
        for (Ad ad : ads) {
            AnalyticsBuilder dimensions = new AnalyticsBuilder();
            dimensions.withAd(ad);
            dimensions.withPageName("MyAds");
            dimensions.sendEvent("DeleteAdBegin");
        }


        Bundle bundle = new Bundle();

        // A single ad may be deleted with a reason when enabled in the config
        if (ads.size() == 1 && AppConfig.getInstance().isDeleteReasonsEnabled()) {
            // Delete with reason view
            bundle.putParcelable("ad", ads.get(0));
            DeleteReasonDialog.newInstance(bundle, this).show(getActivity(),
                    getFragmentManager(),
                    "deleteReasonDialog");
        } else {
            // Used when several ads are selected or reasons are disabled. The message switches to
            // its plural form when more than one ad is selected.
            bundle.putParcelableArrayList("ads", ads);

            // Confirmation dialog
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("confirmUserAdDelete");
            builder.setTitle(getString(R.string.deleteAdTitle));
            builder.setMessage(getString((ads.size() > 1) ? R.string.deleteAdMessageMulti : R.string.deleteAdMessage));
            builder.setPositiveButton(getString(R.string.OK));
            // The listener is given as this class, so the answer comes back through onClick with
            // the "confirmUserAdDelete" tag and the bundle set as the callback object.
            builder.setPositiveListener(MyAdsListFragment.class);
            builder.setNegativeButton(getString(R.string.Cancel));
            builder.setNegativeListener(MyAdsListFragment.class);
            builder.setCallbackObject(bundle);
            builder.build().showReplacing(getActivity(), getFragmentManager());
        }
    }

    private void toggleAdActivation(Ad ad) {
        AnalyticsBuilder dimensions = new AnalyticsBuilder();
        dimensions.withAd(ad);
        dimensions.withPageName("MyAds");
        // The state is read before toggleActive runs, so the event names the change being
        // requested. An inactive ad sends an activate attempt, and an active one sends a
        // deactivate attempt.
        dimensions.sendEvent((!ad.isActive()) ? "ActivateAdAttempt" : "DeactivateAdAttempt");

        getRepository().toggleActive(ad);
    }

    private void payToActivateAd(Ad ad) {
        // A null or non-payable ad is ignored with no feedback. Otherwise begin and attempt events
        // are sent, then a purchase is started for this ad's id with the My Ads selling point.
        if (ad != null && ad.isPayable()) {
            // Report activating ad analytics
            AnalyticsBuilder beginAnalytics = new AnalyticsBuilder();
            beginAnalytics.withAd(ad);
            beginAnalytics.withPageName("MyAds");
            beginAnalytics.sendEvent("ActivateAdBegin");

            AnalyticsBuilder attemptAnalytics = new AnalyticsBuilder();
            attemptAnalytics.withAd(ad);
            attemptAnalytics.withPageName("MyAds");
            attemptAnalytics.sendEvent("ActivateAdAttempt");

            getPaymentStrategy().startPurchase(new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.MY_ADS));
        }
    }

    private void editAd(Ad ad) {
        AnalyticsBuilder dimensions = new AnalyticsBuilder();
        dimensions.withAd(ad);
        dimensions.withPageName("MyAds");
        dimensions.sendEvent("EditAdBegin");

        // Request code 24612 is matched again in onActivityResult to decide whether to show the
        // no-network snackbar.
        startActivityForResult(EditAdPostActivity.createIntent(ad.getId()), 24612);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflates the full context menu; onPrepareActionMode then trims it to fit the selection.
        // Returning true lets the action mode start.
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.my_ad_list_context_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The count and the positions both come from the adapter's activated state. A count of
        // zero ends preparation with false before either is used.
        int count = mRecyclerAdapter.getActivatedCount();
        int[] selected = activatedPositions();

        if (count == 0) {
            // No selection; don't display context bar
            return false;
        }

        // removeItem takes items out of the menu, so the menu is inflated again here before each
        // prepare within the same action mode.
        menu.clear();
        mode.getMenuInflater().inflate(R.menu.my_ad_list_context_menu, menu);
        // The checks run in order. Any uploading ad in the selection wins over the multi-select
        // case, so a mixed selection offers neither edit nor delete.
        if (hasUploadingAd(selected)) {
            // hide edit and delete
            menu.findItem(R.id.EditAd).setVisible(false);
            menu.findItem(R.id.DeleteAd).setVisible(false);

            menu.removeItem(R.id.PayToActivateAd);
            menu.removeItem(R.id.ActivateAd);
            menu.removeItem(R.id.DeactivateAd);
        } else if (count > 1) {
            // Several ads selected: only delete is offered
            menu.findItem(R.id.EditAd).setVisible(false);
            menu.findItem(R.id.DeleteAd).setVisible(true);

            menu.removeItem(R.id.PayToActivateAd);
            menu.removeItem(R.id.ActivateAd);
            menu.removeItem(R.id.DeactivateAd);
        } else {
            // Just the one
            menu.findItem(R.id.DeleteAd).setVisible(true);

            Ad selectedAd = (Ad) mRecyclerAdapter.getItemAtPosition(selected[0]);

            // Only active or delayed ads may be edited.
            menu.findItem(R.id.EditAd).setVisible(selectedAd.isActive() || selectedAd.isDelayed());

            // The activation and payment items for a single ad are configured by AdMenuHelper from
            // that ad's state.
            AdMenuHelper.configureAdMenu(selectedAd, menu);
        }

        // The title uses the plural form chosen by count, for example a count of 3 picks the
        // resource's plural entry and fills it with 3.
        mode.setTitle(getResources().getQuantityString(R.plurals.AdSelectionCounter, count, count));

        return true;
    }

    @Override
    public void onResume() {
        EventBus bus = EventBus.getDefault();

        // Registration is checked first, because EventBus throws when an already registered
        // subscriber is registered again. Registering before super.onResume means events posted
        // during resume are delivered here.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus bus = EventBus.getDefault();

        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }

        // Clearing the card here means the next card event after resuming is counted as a new
        // load.
        p2pPaymentCard = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeatureToggle featureToggle) {
        onAdListReady(featureToggle.getEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(P2pPaymentCardEvent event) {
        // Only the first card event since the last reset sends the loaded event. Later ones just
        // replace the stored event.
        if (null == p2pPaymentCard) {
            Log.d(TAG, "Sending P2PPaymentCardLoaded event");
            AnalyticsBuilder dimensions = new AnalyticsBuilder();
            dimensions.withPageName("MyAds");
            dimensions.sendEvent("P2PPaymentCardLoaded");
        }
        p2pPaymentCard = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdListChangedEvent event) {
        // Redraws the whole list, since the event carries no positions.
        mRecyclerAdapter.notifyDataSetChanged();
    }

    // Reload the user's ads when a post outcome asks for it and the user is logged in.
    @Subscribe
    public void onEvent(PostAdOutcome event) {
        if (event.isRetry() && UserAccountManager.getInstance().isLoggedIn()) {
            MyAdsRepository.getInstance().forceRefresh();
        }
    }

    @Override
    protected MyAdsRepository getRepository() {
        return MyAdsRepository.getInstance();
    }

    @Override
    public void onClick(View v) {
        // Only the image in the empty view reacts, opening the post-ad screen. Other views are
        // ignored.
        switch (v.getId()) {
            case R.id.noAdsImage:
                openPostAd();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onNoAds() {
        mRecyclerView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecyclerView.setLayoutParams(params);
        clearDeepLinkFlag();
    }

    @Override
    protected void hideNoAds() {
        super.hideNoAds();
        // The view may not exist yet when this runs, so the layout change is skipped in that case.
        if (mRecyclerView != null) {
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecyclerView.setLayoutParams(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first, because the adapter and root view used below are read after it.
        super.onCreateView(inflater, container, savedInstanceState);

        Activity activity = getActivity();

        Intent myIntent = null;
        if (activity != null) {
            myIntent = activity.getIntent();
        }

        // The deep-link flag stays false if the fragment has no activity or the activity has no
        // intent.
        this.fromDeepLink = (myIntent != null && myIntent.getBooleanExtra("com.ebay.app.DeepLink", false));

        if (savedInstanceState != null) {
            mRecyclerAdapter.restoreState(savedInstanceState.getBundle("adapter_state"));
        }

        // For a logged-out user, onNoAds clears the deep-link flag first. As a result the
        // empty-list page view is sent immediately rather than deferred.
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            // Not logged in: show the empty state and report an empty list
            onNoAds();
            reportAdListPageViewToGoogleAnalytics(new AdList());
        } else {
            hideNoAds();
        }

        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Any feature tooltip dialog is dismissed before state is saved, so it is not carried into
        // the recreated screen.
        ToolTipDialogFragment.dismissExisting(getFragmentManager());
        super.onSaveInstanceState(outState);
        // Save the state of the recycler view adapter so we can restore it on recreation
        outState.putBundle("adapter_state", mRecyclerAdapter.saveState());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the edit screen's request code combined with result code 88581 shows the snackbar.
        // Every other result is left to the superclass.
        if (requestCode == 24612 && resultCode == 88581) {
            showNoNetworkSnackBar();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resetting after the superclass refresh lets the next card event send the loaded event
        // again.
        p2pPaymentCard = null;
    }

    @Override
    protected void reportAdListPageViewToGoogleAnalytics(AdList adList) {
        // With no deep link, the page view is sent right away with the list's ads. With a deep
        // link, the report is parked until onAdListReady fires.
        if (!fromDeepLink) {
            AnalyticsBuilder analyticsBuilder = makeDimensions();
            analyticsBuilder.withAds(adList.getAdList());
            analyticsBuilder.sendPageView(gaPageName());

            clearDeeplinkPath();
        } else {
            subscribeToAdList(adList);
        }
    }

    @Override
    protected void onClick(int pos) {
        // The adapter's count at pos, minus one, is used as an index into the repository's cached
        // ads. For example, a count of 3 reads cached ad 2.
        int classifiedAdPos = mRecyclerAdapter.getClassifiedAdCountWithTopAdsAt(pos) - 1;
        Ad ad = (Ad) getRepository().getCachedAds()
                .get(classifiedAdPos);

        // Ads that are still uploading can't be opened
        if (!ad.isUploading()) {
            super.onClick(pos);
        }
    }

    /**
     * Uses the same count-minus-one mapping as onClick(int). It returns true as soon as one
     * selected ad is still uploading, and false for an empty array.
     */
    private boolean hasUploadingAd(int[] positions) {
        for (int position : positions) {
            int classifiedAdPos = mRecyclerAdapter.getClassifiedAdCountWithTopAdsAt(position) - 1;

            Ad selectedAd = (Ad) getRepository().getCachedAds()
                    .get(classifiedAdPos);
            if (selectedAd.isUploading()) {
                return true;
            }
        }
        return false;
    }

    protected void onAdListReady(boolean isLoaded) {
        // The flag is cleared before emitting. The subscriber then calls
        // reportAdListPageViewToGoogleAnalytics again, and with the flag still set it would only
        // try to subscribe again, which is refused, so no page view would be sent.
        if (isLoaded) {
            clearDeepLinkFlag();
            if (isSubscriptionActive()) {
                // The emitted empty list only acts as a trigger. The subscriber reports the AdList
                // it captured when it subscribed.
                adListProcessor.onNext(new AdList());
                disposeSubscription();
            }
        }
    }

    private void clearDeepLinkFlag() {
        fromDeepLink = false;
    }

    private void openPostAd() {
        gotoActivity(PostActivity.class);

    }

    private void subscribeToAdList(AdList adList) {
        if (null != subscription) {
            return; //Should not allow resubscription
        }
        // The lambda ignores the emitted value and re-reports the captured adList. It runs
        // whenever the processor emits, including at once if a value was already emitted earlier.
        subscription = adListProcessor.subscribe(emittedAdList -> reportAdListPageViewToGoogleAnalytics(adList));
    }

    private boolean isSubscriptionActive() {
        // True only while a subscription exists and has not been disposed. A disposed subscription
        // stays non-null and still blocks resubscribing.
        return null != subscription && !subscription.isDisposed();
    }

    @Override
    protected boolean supportsSavedSearch() {
        return false;
    }

    private void disposeSubscription() {
        if (isSubscriptionActive()) {
            subscription.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Disposed before destruction so that a pending deferred report can no longer call back
        // into the fragment.
        disposeSubscription();
        super.onDestroy();
    }

    public void onNetworkError(ApiError apiError) {
        // Network errors use the same error dialog as other API errors. A failed user-ads request
        // then leads to logout through onClick.
        showNetworkError(apiError);
    }
}
