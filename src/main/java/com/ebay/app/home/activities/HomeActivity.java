/*
 * Runs the home screen: a search bar that opens an overlay of suggestions or recent searches, a
 * staggered-grid feed under a header that slides away as the list scrolls, a location selector,
 * and a chain of welcome, permission and tooltip prompts. The cached isHomeFeedEnabled switch
 * picks one of two layouts, so many view fields stay null in one mode and most methods null-check
 * them. onCreate seeds the location ids and binds views. Each window focus gain compares the
 * cached search locations and location-permission state with the stored copies and refreshes the
 * feed when they differ. Between onStart and onStop the activity receives EventBus and permission
 * callbacks. A typed query flows from afterTextChanged through onSearchTextChanged, which swaps
 * fragments under one tag, to openSearchResults, which launches the results screen and resets the
 * search bar.
 */
package com.ebay.app.home.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.logging.AppLog;
import app.logging.StringUtils;

import com.ebay.app.abTesting.GlobalDominantCategoryAbTest;
import com.ebay.app.abTesting.HomepageFeedAbTest;
import com.ebay.app.abTesting.LocationSearchAbTest;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentivePreferences;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.apptentive.SessionExpiredEvent;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.LocationFilterDialog;
import com.ebay.app.common.glide.GlideApp;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.holder.LocationPair;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.networking.AuthHeaderProvider;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.KeyboardController;
import com.ebay.app.common.utils.KeyboardVisibilityCallback;
import com.ebay.app.common.utils.KeyboardVisibilityDetector;
import com.ebay.app.common.utils.RangedInterpolator;
import com.ebay.app.common.utils.SpeechUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.StatusBarHeightUtil;
import com.ebay.app.common.utils.ViewAnimationUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.views.ExpandableFab;
import com.ebay.app.common.views.MaxHeightLinearLayout;
import com.ebay.app.common.views.TooltipView;
import com.ebay.app.common.views.tooltip.ToolTipDialog;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.core.events.LocationsChangedEvent;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.tooltip.Tooltip;
import com.ebay.app.home.repositories.HomeFeedListener;
import com.ebay.app.home.views.HomepageFeedCategoryView;
import com.ebay.app.home.views.LocationCtaBottomSheet;
import com.ebay.app.home.views.NotificationBadgeView;
import com.ebay.app.home.views.TextCta;
import com.ebay.app.home.views.presenters.HomeFeedPresenter;
import com.ebay.app.homeFeed.recentSearch.LoadMoreAdapter;
import com.ebay.app.homefeed.sections.HomeScreenConfig;
import com.ebay.app.homeFeed.dialogs.WelcomeDialog;
import com.ebay.app.events.HomeFeedErrorEvent;
import com.ebay.app.events.HomeFeedHeaderClickedEvent;
import com.ebay.app.events.HomeFeedLoadMoreEvent;
import com.ebay.app.events.HomeFeedRefreshEvent;
import com.ebay.app.events.HomeFeedScrollEvent;
import com.ebay.app.homefeed.events.LocationCtaDoneEvent;
import com.ebay.app.homeFeed.events.UserReturnedEvent;
import com.ebay.app.homefeed.events.LocationCtaCanceledEvent;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.notificationCenter.utils.NotificationCenterUtils;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.activities.LocationSearchActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.views.SearchSuggestionsView;
import com.ebay.app.saveSearchReminder.SaveSearchReminderTracker;
import com.ebay.app.saveSearchReminder.SearchKeywordFilter;
import com.ebay.app.search.cache.SearchHistogramCache;
import com.ebay.app.recentsearch.ui.RecentSearchFragment;
import com.ebay.app.searchCore.state.events.PendingSearchEvent;
import com.ebay.app.search.refine.SearchSuggestionsFragment;
import com.ebay.app.sponsoredAd.config.HomeFeedAdConfig;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.AuthSessionManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.login.session.SmartLockHelper;
import com.ebay.app.userAccount.login.session.SmartLockListener;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseDrawerActivity implements PermissionsChecker.PermissionsListener, KeyboardController, HomeFeedPresenter.PresenterListener, TextView.OnEditorActionListener, SearchSuggestionsView.SearchSuggestionsListener, RecentSearchFragment.SearchSelectionListener, TextWatcher, KeyboardVisibilityCallback, SwipeRefreshLayout.OnRefreshListener, HomeFeedListener, BaseDialogFragment.ClickListener {

    /**
     * Location ids the feed was last loaded for. onCreate fills it from saved home state, or from
     * the cache when that is empty. Focus handling compares it with LocationCache's current search
     * ids to decide whether to refresh the feed.
     */
    private ArrayList<String> locationIds = new ArrayList<>();
    /**
     * Only one expanded-search fragment lives under this tag at a time. showExpandedFragment adds
     * the new one and removes the old one in the same transaction, and removeExpandedSearch finds
     * it by this tag.
     */
    private static final String SEARCH_FRAGMENT_TAG = "ExpandedSearchFragment";
    private SmartLockHelper loginManager;
    /**
     * Suggestions fragment that getSearchFragment creates lazily. It is set to null whenever the
     * recent-search fragment replaces it or the overlay content is removed, so the next non-empty
     * query builds a fresh one.
     */
    private SearchSuggestionsFragment searchFragment;
    private SmartLockListener loginListener = new SmartLockCallback(this);
    /**
     * While true, showSearchOverlay, hideSearchOverlay and afterTextChanged all return without
     * acting. The field is package-visible rather than private.
     */
    boolean isAnimating = false;
    /**
     * Login state at the last shouldRefreshHomeFeed check. A change forces a refresh whatever the
     * elapsed time.
     */
    private boolean lastLoginState = false;
    /**
     * Pixel sizes cached by their getters. A value of 0 or less means not yet computed.
     */
    private int collapsedToolbarHeight;
    private int headerHeight;
    private float lastScrollOffset = 0.0f;

    /**
     * Null until the first isHomeFeedEnabled call. After that it is fixed for the life of the
     * activity, so the layout choice and every mode check stay consistent.
     */
    private Boolean homeFeedEnabled = null;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Feed adapter created lazily by getFeedManager. onDestroy and onRefresh test the field
     * directly so they never create an adapter just to destroy or refresh it.
     */
    private LoadMoreAdapter homeFeedManager;
    private KeyboardVisibilityDetector lifecycleTracker;
    /**
     * Built only by bindNoAdsViews in feed mode, so it is null in the other layout; each handler
     * that uses it null-checks first.
     */
    private HomeFeedPresenter feedEmptyView;
    private ConstraintLayout noAdsView;
    private TextView noAdsTitle;
    private TextView noAdsText;
    private Button refreshButton;
    ImageView productImage;
    private ExpandableFab postAdFab;

    private TooltipView headerTooltip;
    private TooltipView notificationTooltip;
    private NotificationBadgeView notificationBadge;
    private static final String GDPR_TAG = "gdpr_dialog_tag";

    private HomepageFeedCategoryView categoryWidget;
    RelativeLayout collapsingContainer;
    CardView categoryContainer;
    FrameLayout drawerIndicator;
    LinearLayout locationContainer;
    private CardView searchCard;
    private EditText searchEditText;
    private ImageView voiceIcon;
    private ImageView searchIcon;
    private View searchBadge;
    private MaxHeightLinearLayout expandedSearchContainer;
    private View searchScrim;
    boolean headerMeasured = false;
    private TextView locationText, locationCountText;
    TextCta ctaView;
    /**
     * Location-permission state when the feed was last loaded. A different current value triggers
     * a refresh, as a location change would.
     */
    private boolean lastAdsState = false;

    /**
     * Non-null while a location call-to-action sheet is open. LocationCtaCanceledEvent clears it,
     * and checkPermissionsAndLocation only opens a new sheet when it is null, so sheets do not
     * stack.
     */
    private LocationCtaBottomSheet welcomeDialog;

    /**
     * Assigned inside isHomeFeedEnabled, so it is non-null only after that first call. onCreate
     * makes that call before reading it.
     */
    private HomepageFeedAbTest adsConfig;

    RangedInterpolator ctaAlphaInterpolator = new RangedInterpolator(0f, 0.05f, 1f, 0f, ViewAnimationUtils.decelerateInterpolator);
    RangedInterpolator toolbarAlphaInterpolator = new RangedInterpolator(0.2f, 0.25f, 1f, 0f, ViewAnimationUtils.accelerateInterpolator);
    RangedInterpolator productImageAlphaInterpolator = new RangedInterpolator(0.65f, 0.9f, 1f, 0f, ViewAnimationUtils.decelerateInterpolator);
    RangedInterpolator headerHeightInterpolator = new RangedInterpolator(0.2f, 1f, 1f, 0f, ViewAnimationUtils.linearInterpolator);

    /**
     * Attached in setupRecyclerView. It is also called directly with zero deltas after setup and
     * after state restore, so the header matches the list position without a real scroll.
     */
    private RecyclerView.OnScrollListener scrollListener = new HomeScrollListener(this);

    /**
     * Subscription to throttled location clicks. bindLocationContainer runs on every focus gain,
     * so the previous subscription is disposed before a new one is made.
     */
    private io.reactivex.disposables.Disposable locationClicksDisposable;

    /**
     * Called from onPause, so pending analytics are sent each time the home screen leaves the
     * foreground.
     */
    private void trackHomeExit() {
        new AnalyticsBuilder()
                .flush();
    }


    /**
     * Skipped while finishing. executePendingTransactions applies the removal at once, so a lookup
     * by tag straight after finds nothing. commitAllowingStateLoss lets the removal go through
     * even after state has been saved.
     */
    final void removeExpandedSearch() {
        Fragment expandedFragment = getSupportFragmentManager().findFragmentByTag(SEARCH_FRAGMENT_TAG);

        if (expandedFragment != null && !isFinishing()) {
            searchFragment = null;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(expandedFragment);
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * The outcome comes back through onPermissionGranted or onPermissionRationaleChanged with the
     * CONTACTS type.
     */
    private void requestContactsPermission() {
        PermissionsChecker.getInstance().requestPermission(this, PermissionsChecker.PermissionType.CONTACTS);
    }


    /**
     * Asks the histogram cache for results using the current cached search locations and selected
     * category. It runs after location changes and whenever the location bar is bound.
     */
    private void runDefaultSearch() {
        SearchParameters params = new SearchParametersFactory.Builder()
                .setLocationIds(LocationCache.getInstance().getSearchLocationIds())
                .setCategoryId(CategoryCache.getSelectedCategoryId())
                .build();

        SearchHistogramCache.getInstance().request(params);
    }

    /**
     * Returns the header to its resting position, then republishes the search card's visible rect
     * so the category widget sees the new geometry.
     */
    private void resetHeaderTranslation() {
        if (categoryContainer != null) {
            categoryContainer.setTranslationY(0f);
            updateHeaderRect();
        }
    }

    /**
     * shouldRefreshHomeFeed is evaluated first in every case, so it stores a new resume time and
     * login state on each call. In feed mode the list scrolls up only when a refresh is due. In
     * the other mode the second test is true whenever the first is false, so the list always
     * scrolls up.
     */
    private void scrollFeedToTop() {
        if (shouldRefreshHomeFeed()) {
            recyclerView.smoothScrollToPosition(0);
        } else if (!isHomeFeedEnabled()) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * The two layouts hold different view sets, which is why fields such as postAdFab,
     * categoryContainer and noAdsView are bound only in feed mode.
     */
    @Override
    protected int getActivityLayoutResId() {
        if (isHomeFeedEnabled()) {
            return R.layout.home_feed_activity;
        }

        return R.layout.home_activity;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Home);
    }

    @Override
    public View getDecorView() {
        return getWindow().getDecorView();
    }

    /**
     * Used only in the non-feed layout. The gradient and the fake toolbar are pushed below the
     * status bar. The call-to-action view sits 8dp below the content height.
     */
    private void applyTopMargins() {
        View gradient = findViewById(R.id.home_page_top_gradient);
        ViewGroup.MarginLayoutParams gradientParams = (ViewGroup.MarginLayoutParams) gradient.getLayoutParams();
        gradientParams.topMargin = StatusBarHeightUtil.getInstance().getStatusBarHeight(getResources().getConfiguration());

        PercentRelativeLayout toolbar = (PercentRelativeLayout) findViewById(R.id.faux_transparent_toolbar);
        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        toolbarParams.topMargin = StatusBarHeightUtil.getInstance().getStatusBarHeight(getResources().getConfiguration());

        ViewGroup.MarginLayoutParams ctaParams = (ViewGroup.MarginLayoutParams) ctaView.getLayoutParams();
        ctaParams.topMargin = ViewUtils.dpToPixels(8, getResources()) + StatusBarHeightUtil.getInstance().getContentHeight(getResources());
    }

    /**
     * The refresh button calls onRefresh, so the button and the swipe gesture do the same work.
     * The presenter gets this activity as its listener.
     */
    private void bindNoAdsViews() {
        noAdsView = findViewById(R.id.no_ads_view);
        noAdsTitle = findViewById(R.id.home_feed_no_ads_title);
        noAdsText = findViewById(R.id.home_feed_no_ads_text);
        refreshButton = findViewById(R.id.home_feed_refresh_button);
        refreshButton.setOnClickListener(v -> (HomeActivity.this).onRefresh());

        feedEmptyView = new HomeFeedPresenter(this);
    }

    /**
     * The spinner travels from 24dp above the list's top margin to 24dp below it. Example: margin
     * 200px at density 2 gives 48px, so the spinner goes from 152px to 248px and appears at the
     * top of the list area.
     */
    private void setupRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setProgressViewOffset(false, getRecyclerTopMargin() - ViewUtils.dpToPixels(24, getResources()),
                getRecyclerTopMargin() + ViewUtils.dpToPixels(24, getResources()));
    }

    /**
     * True only when the config enables the contacts hint and CONTACTS permission is not yet held.
     */
    private boolean shouldShowContactsPrompt() {
        return AppConfig.getInstance().getSmartLockConfig().isContactsHintEnabled() &&
                !PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.CONTACTS);
    }

    /**
     * Returns true when the login state changed since the last call, recording the new state, or
     * when at least 86,400,000 ms (24 hours) have passed since the stored time. With nothing
     * stored the default 0 makes it true. The current time is saved on every call, so the window
     * restarts on each check: a call 23 hours after the last gives false, the next one 2 hours
     * later gives false again.
     */
    private boolean shouldRefreshHomeFeed() {
        long currentTimeInMillis = System.currentTimeMillis();
        boolean refresh = true;

        if (lastLoginState != UserAccountManager.getInstance().isLoggedIn()) {
            lastLoginState = UserAccountManager.getInstance().isLoggedIn();
        } else if (currentTimeInMillis < getLastTimeResumed() + 86400000L) {
            refresh = false;
        }

        saveLastResumeTime(currentTimeInMillis);

        return refresh;
    }


    /**
     * Needs the header, the search card and the category widget, which exist only in feed mode.
     * The search card's on-screen visible rect is passed to the widget.
     */
    private void updateHeaderRect() {
        if (categoryContainer != null && searchCard != null && categoryWidget != null) {
            Rect scrollRect = new Rect();
            searchCard.getGlobalVisibleRect(scrollRect);
            categoryWidget.setVisibleRect(scrollRect);
        }
    }


    /**
     * The reference is kept so checkPermissionsAndLocation will not open a second sheet until the
     * cancel event clears it.
     */
    private void showWelcomeDialog() {
        welcomeDialog = new LocationCtaBottomSheet(this);
        welcomeDialog.show();
    }


    @Override
    public void hideNoAdsView() {
        if (noAdsView != null) {
            noAdsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoNetwork(ApiError error) {
        showNoNetworkSnackBar();
    }

    /**
     * A height of 0 keeps the list attached while it takes no space. resetFeedHeight restores
     * MATCH_PARENT.
     */
    @Override
    public void collapseFeedHeight() {
        if (recyclerView != null && recyclerView.getLayoutParams() != null) {
            recyclerView.getLayoutParams().height = 0;
        }
    }

    @Override
    public void resetFeedHeight() {
        if (recyclerView != null && recyclerView.getLayoutParams() != null) {
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * postAdFab is bound only in feed mode.
     */
    @Override
    public void showFab() {
        postAdFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFab() {
        postAdFab.setVisibility(View.GONE);
    }

    /**
     * The layout may not contain the tint view. When present it is shown and sized to exactly the
     * status bar height.
     */
    private void adjustStatusBarTint() {
        View statusBarTint = findViewById(R.id.status_bar_adjust_tint);
        if (statusBarTint != null) {
            statusBarTint.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) statusBarTint.getLayoutParams();
            headerParams.height = StatusBarHeightUtil.getInstance().getStatusBarHeight(getResources().getConfiguration());
        }
    }

    /**
     * The distance moves the header through scrollHeaderBy's clamping. An amount below 0.02 counts
     * as fully collapsed and shows the FAB label; anything else hides it. The current visibility
     * is checked first so the label is only toggled when its state must change. Example: 0.01
     * shows it, 0.3 hides it.
     */
    void updateHeaderProgress(int distance, float amount) {
        scrollHeaderBy(distance);
        updateHeaderRect();

        Boolean fullyCollapsed = amount < 0.02f;
        if (fullyCollapsed && postAdFab.getFabTextVisibility() != View.VISIBLE) {
            postAdFab.setFabTextVisibility(View.VISIBLE);
        } else if (!fullyCollapsed && postAdFab.getFabTextVisibility() == View.VISIBLE) {
            postAdFab.setFabTextVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reacts only while the overlay is visible and not animating, so changing the text while the
     * overlay is closed opens no suggestion fragments. setSearchTextSilently goes further and
     * detaches the watcher.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (expandedSearchContainer.isShown() && !isAnimating) {
            onSearchTextChanged(editable.toString());
        }
    }

    /**
     * Picks one of three icons: a back arrow while the box has focus, a search icon when the
     * drawer indicator is visible in non-feed mode, or the menu icon otherwise. The drawable id is
     * stored as the view tag, and the click handler in setupSearchViews reads that tag to decide
     * what a tap does. The menu badge is shown only with the menu icon and is updated in the same
     * branch as the image.
     */
    final void updateSearchIcon() {
        if (searchEditText != null) {
            int iconResource;

            if (searchEditText.isFocused()) {
                iconResource = R.drawable.ic_back_arrow_24dp;
            } else if (drawerIndicator != null && drawerIndicator.getVisibility() == View.VISIBLE && !isHomeFeedEnabled()) {
                iconResource = R.drawable.ic_menu_search;
            } else {
                iconResource = R.drawable.ic_menu_24dp;
            }


            if (Integer.valueOf(iconResource) != searchIcon.getTag()) {
                searchIcon.setTag(iconResource);
                searchIcon.setImageResource(iconResource);

                if (iconResource == R.drawable.ic_menu_24dp && shouldShowMenuBadge()) {
                    searchBadge.setVisibility(View.VISIBLE);
                } else {
                    searchBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * When item 0 is laid out with its top below the list's top, the list scrolls until that top
     * sits 6dp down, and the overlay waits 350 ms for the scroll. Otherwise the wait is 50 ms.
     * Example: top 300px at density 2 scrolls by 300 − 12 = 288px and returns 350.
     */
    protected int computeScrollDelay() {
        int delay = 50;
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View firstChild = layoutManager.findViewByPosition(0);
            if (firstChild != null && firstChild.getTop() > 0) {
                int scrollDistance = firstChild.getTop() - ViewUtils.dpToPx(this, 6);
                recyclerView.smoothScrollBy(0, scrollDistance);

                delay = 350;
            }
        }
        return delay;
    }

    /**
     * Runs after each text change. With empty text the icon becomes a microphone that starts
     * speech input, whose results come back in onActivityResult as RecognizerIntent.EXTRA_RESULTS;
     * if recognition is unavailable the icon is hidden. With text present the icon becomes a close
     * button that clears the box.
     */
    private void updateVoiceIcon() {
        if (getSearchText().isEmpty()) {
            if (SpeechUtils.isSpeechRecognitionAvailable()) {
                voiceIcon.setImageResource(R.drawable.ic_microphone_24dp);
                voiceIcon.setOnClickListener(v -> {
                    AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
                    analyticsBuilder.setCurrentPage("Homepage");
                    analyticsBuilder.sendUserEvent("SearchVoiceClicked");
                    SpeechUtils.startSpeechRecognition(HomeActivity.this);
                });
            } else {
                voiceIcon.setVisibility(View.GONE);
            }
        } else {
            voiceIcon.setImageResource(R.drawable.ic_close_24dp_white);
            voiceIcon.setOnClickListener(v -> {
                AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
                analyticsBuilder.setCurrentPage("Homepage");
                analyticsBuilder.sendUserEvent("SearchClearClicked");
                clearSearchText();
            });
        }
    }

    /**
     * Nothing runs while a fragment with the GDPR tag exists. The area tooltip is shown only if
     * the tooltip manager allows it, the header view exists, location is available and the
     * activity is not finishing. Its completion callback then shows the location tooltip. If the
     * area tooltip is not shown, the location tooltip is tried directly, so the two appear in
     * sequence.
     */
    public void showHeaderTooltip() {
        if (isGdprDialogAbsent()) {
            Tooltip.HomeAreaTooltip tooltipType = new Tooltip.HomeAreaTooltip();
            View header = findViewById(R.id.home_feed_header_text);
            if (AppConfig.getInstance().getTooltipManager().shouldShow(tooltipType) && header != null &&
                    PermissionsChecker.getInstance().isLocationAvailable() && !isFinishing()) {
                ToolTipDialog tooltip = new ToolTipDialog(HomeActivity.this, tooltipType, 10f, true, result -> showLocationTooltip());
                tooltip.show();
                tooltip.showAt(header, 0);
            } else {
                showLocationTooltip();
            }
        }
    }

    /**
     * Uses the same guard conditions as the area tooltip, anchored to the location text.
     */
    private void showLocationTooltip() {

        Tooltip.HomeLocationTooltip tooltipType = new Tooltip.HomeLocationTooltip();
        View header = findViewById(R.id.home_feed_location_text);

        if (AppConfig.getInstance().getTooltipManager().shouldShow(tooltipType)
                && header != null && PermissionsChecker.getInstance().isLocationAvailable() && !isFinishing()) {
            ToolTipDialog tooltip = new ToolTipDialog(HomeActivity.this, tooltipType, 10f, true);
            tooltip.show();
            tooltip.showAt(header, 1);
        }
    }

    /**
     * The shown flag is saved at once, so this tooltip appears only once. Positioning waits 1000
     * ms so the badge has been laid out and measured before its window position and size are read.
     */
    private void showNotificationTooltip() {
        StateUtils stateUtils = new StateUtils();
        if (NotificationCenterUtils.getInstance().shouldShowNotificationCenter() && !stateUtils.isNotificationTooltipShown()) {
            new Handler().postDelayed(() -> {
                int[] location = new int[2];
                notificationBadge.getLocationInWindow(location);
                notificationTooltip.setPosition(location[0], location[1], notificationBadge.getMeasuredWidth(), notificationBadge.getMeasuredHeight());
            }, 1000L);
            stateUtils.setNotificationTooltipShown(true);
        }
    }

    /**
     * Runs on every focus gain unless the GDPR dialog is present. When the toggle is on, a
     * WelcomeDialog is shown with this activity as its click listener, and onClick then runs
     * checkPermissionsAndLocation. When it is off, the check runs at once.
     */
    private void showGdprOrWelcome() {
        if (isGdprDialogAbsent()) {
            if (AppConfig.getInstance().getFeatureToggles().isEnabled(true)) {
                WelcomeDialog welcome = new WelcomeDialog();
                welcome.show(this, this.getSupportFragmentManager(), "welcome");
                welcome.setClickListener(this);
            } else {
                checkPermissionsAndLocation();
            }
        }
    }

    /**
     * Results that match one of the first four branches are handled here only and never reach
     * super. A request code of 22 or 15 with a result that is not OK falls through to the last
     * branch and on to super.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 22 && resultCode == RESULT_OK) {
            // Code 22 is the request used by showLocationPicker's picker. A non-empty latitude
            // extra tells applyLocations that a GPS-based location was chosen.
            applyLocations(Collections.singletonList(data.getStringExtra("locationId")),
                    !StringUtils.isNullOrEmpty(data.getStringExtra("latitude")));
        } else if (requestCode == 16) {
            EventBus.getDefault().post(new UserReturnedEvent());
        } else if (requestCode == 20792) {
            loginManager.onHintActivityResult(resultCode, data);
        } else if (requestCode == 15 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Both extras save locations and distance together. Ids alone are saved and a default
            // search runs. Distance alone only updates the saved distance.
            if (data.hasExtra("locationId") && data.hasExtra("distance")) {
                LocationCache.getInstance().saveLocations(data.getStringArrayListExtra("locationId"), data.getStringExtra("distance"));
                StateUtils stateUtils = new StateUtils();
                stateUtils.setSearchDistance(data.getStringExtra("distance"));
            } else if (data.hasExtra("locationId")) {
                LocationCache.getInstance().saveLocationIds(data.getStringArrayListExtra("locationId"));
                runDefaultSearch();
            } else if (data.hasExtra("distance")) {
                StateUtils stateUtils = new StateUtils();
                stateUtils.setSearchDistance(data.getStringExtra("distance"));
            }
        } else {
            if (requestCode == 1840 && resultCode == RESULT_OK) {
                ArrayList<String> result = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);

                // Takes only the first recognition result. The search opens from a posted
                // runnable, after the silent text update has finished.
                String spokenText = result.get(0);
                setSearchTextSilently(spokenText);

                searchEditText.post(() -> {
                    openSearchResults(buildSearchParameters(spokenText));
                });
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Detaching the watcher keeps afterTextChanged from opening a suggestions fragment for text
     * that is about to be searched directly.
     */
    private void setSearchTextSilently(String spokenText) {
        searchEditText.removeTextChangedListener(this);
        searchEditText.setText(spokenText);
        searchEditText.addTextChangedListener(this);
    }

    /**
     * Does nothing if the overlay is hidden or mid-animation. The scrim fades to 0 over 50 ms, and
     * ToggleAnimatorListener receives the animation callbacks.
     */
    protected void hideSearchOverlay() {
        if (!expandedSearchContainer.isShown() || isAnimating) {
            return;
        }

        searchScrim.animate()
                .setInterpolator(ViewAnimationUtils.customInterpolator)
                .setDuration(50)
                .alpha(0.0f)
                .setListener(new ToggleAnimatorListener(this))
                .start();
    }

    /**
     * Runs from a delayed post, so it first checks that the activity is still resumed. The icon is
     * updated to the back arrow before the container becomes visible. The scrim then fades to 0.5
     * over 100 ms.
     */
    protected void showSearchOverlay() {
        if (!isActivityResumed() || expandedSearchContainer.isShown() || isAnimating) {
            return;
        }

        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setCurrentPage("Homepage");
        analyticsBuilder.sendUserEvent("SearchNewSearchClicked");

        updateSearchIcon();
        expandedSearchContainer.setVisibility(View.VISIBLE);

        searchScrim.animate()
                .setInterpolator(ViewAnimationUtils.customInterpolator)
                .setDuration(100)
                .setListener(new ResumeAnimatorListener(this))
                .alpha(0.5f)
                .start();
    }


    /**
     * Back closes an open search overlay first; only when no overlay is showing does the default
     * back behaviour run.
     */
    @Override
    public void onBackPressed() {
        if (expandedSearchContainer.isShown()) {
            hideSearchOverlay();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the current intent, which onNewIntent replaces. The extra is removed after launching,
     * so later focus gains do not open the same link again.
     */
    private void handleRepostUrl() {
        String repostUrl = getIntent() != null ? getIntent().getStringExtra("repostUrl") : null;
        if (!StringUtils.isNullOrEmpty(repostUrl)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(repostUrl)));
            getIntent().removeExtra("repostUrl");
        }
    }

    /**
     * Main refresh point, run each time the window gains focus. A changed ad query takes priority
     * and refreshes the feed without touching locationIds. Otherwise, changed locations or a
     * changed permission state copy the new ids, store them and refresh. The steps after that
     * rebind the location bar, scroll, restart keyboard tracking and show any pending prompts.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Paired with pause in onPause.
            getFeedManager().resume();

            List<String> newLocations = LocationCache.getInstance().getSearchLocationIds();
            StateUtils stateUtils = new StateUtils();

            boolean refreshFeed = false;

            if ((!newLocations.equals(locationIds) || lastAdsState != stateUtils.isLocationPermissionGranted())) {
                refreshFeed = true;
            }

            boolean adQueryChanged = stateUtils.isRecentAdSenseQueryChanged();

            if (isHomeFeedEnabled() && adsConfig.isAdsEnabled() && adQueryChanged) {
                AppLog.debug("NativeSponsoredAds", "HomeActivity - force refresh ads due to query change");
                stateUtils.clearRecentAdSenseQueryChanged();
                getFeedManager().refresh();
            } else if (refreshFeed) {
                // In the feed test, GPS-based feed location is turned off when the current
                // location cannot be used, so the feed falls back to the chosen ids.
                if (new HomepageFeedAbTest().isEnabled() && !canUseCurrentLocation()) {
                    stateUtils.setUseGpsLocationOnHomeFeed(false);
                }
                locationIds.clear();
                locationIds.addAll(newLocations);
                lastAdsState = stateUtils.isLocationPermissionGranted();
                stateUtils.setHomeSearchLocationIds(locationIds);
                getFeedManager().refresh();
            }

            showNotificationTooltip();
            syncSearchLocation();
            bindLocationContainer();
            scrollFeedToTop();

            // Paired with stopListening in onPause.
            lifecycleTracker.startListening();

            showGdprOrWelcome();

            handleRepostUrl();

            resetHeaderTranslation();
        }
    }

    /**
     * Repeats the location and permission comparison. When onWindowFocusChanged has just copied
     * both values, it finds no difference and does not refresh again.
     */
    private void syncSearchLocation() {
        StateUtils stateUtils = new StateUtils();
        boolean refreshFeed = false;

        if (!LocationCache.getInstance().getSearchLocationIds().equals(locationIds)) {
            refreshFeed = true;
        }

        if (lastAdsState != stateUtils.isLocationPermissionGranted()) {
            refreshFeed = true;
        }

        if (refreshFeed) {
            if (new HomepageFeedAbTest().isEnabled() && !canUseCurrentLocation()) {
                stateUtils.setUseGpsLocationOnHomeFeed(false);
            }
            locationIds.clear();
            locationIds.addAll(LocationCache.getInstance().getSearchLocationIds());
            lastAdsState = stateUtils.isLocationPermissionGranted();
            stateUtils.setHomeSearchLocationIds(locationIds);
            getFeedManager().refresh();
        }
    }

    /**
     * True only when the location picker is enabled and location permission is granted.
     */
    private boolean canUseCurrentLocation() {
        return AppConfig.getInstance().isLocationPickerEnabled() && new StateUtils().isLocationPermissionGranted();
    }

    /**
     * Closes the overlay instantly by setting it GONE, without the fade hideSearchOverlay uses,
     * then clears focus, text and icon state. openSearchResults calls it after launching a screen.
     */
    protected void resetSearchState() {
        removeExpandedSearch();

        if (expandedSearchContainer.isShown()) {
            expandedSearchContainer.setVisibility(View.GONE);
            searchScrim.setVisibility(View.GONE);
        }

        clearSearchFocus();
        clearSearchText();
        updateSearchIcon();
    }

    private boolean isGdprDialogAbsent() {
        return getSupportFragmentManager().findFragmentByTag(GDPR_TAG) == null;
    }

    /**
     * Passes the current location parameter and, when distance search is enabled, the saved
     * distance in the "args" bundle. The answer returns to onActivityResult as request 15.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(getApplicationContext(), LocationSearchActivity.class);
        Bundle arguments = new Bundle();
        arguments.putString("locationId", LocationCache.getInstance().getSearchLocationParam());
        if (AppConfig.getInstance().isDistanceSearchEnabled()) {
            arguments.putString("distance", new StateUtils().getSearchDistance());
        }
        intent.putExtra("args", arguments);
        startActivityForResult(intent, 15);
    }

    /**
     * Logged-out users in feed mode produce an extra event. Every click logs the post
     * call-to-action and opens the post screen; this method does not check login before
     * navigating.
     */
    private void onPostAdClicked() {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            if (isHomeFeedEnabled()) {
                AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
                analyticsBuilder.setCurrentPage("PostAdCategory");
                analyticsBuilder.setLabel("HPF");
                analyticsBuilder.sendUserEvent("LoginRegChoice");
            }
        }

        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setCurrentPage("Homepage");
        analyticsBuilder.setLabel("PostCTA");
        analyticsBuilder.sendUserEvent("PostAdCTAClicked");

        gotoActivity(PostActivity.class);
    }

    /**
     * Sticky, so it is also delivered when the activity registers after the event was posted. It
     * is removed at the end so it is not delivered again. The ids already held in locationIds are
     * stored first. Feed mode then runs a full onRefresh; the other mode updates the location
     * text, runs a default search and reloads widgets from a posted runnable.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchLocationChangedEvent(LocationPair event) {
        StateUtils stateUtils = new StateUtils();
        stateUtils.setHomeSearchLocationIds(locationIds);

        if (new HomepageFeedAbTest().isEnabled()) {
            onRefresh();
        } else {
            getRootView().post(() -> {
                updateLocationText(event.getPrimary());
                runDefaultSearch();
                getFeedManager().reloadWidgets(false);
            });
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Removes any sticky PendingSearchEvent before a search screen opens.
     */
    private void removeStickyLocationEvent() {
        EventBus.getDefault().removeStickyEvent(PendingSearchEvent.class);
    }

    private void clearSearchFocus() {
        searchEditText.clearFocus();
    }

    /**
     * setText(null) fires afterTextChanged with empty text, which shows recent searches when the
     * overlay is open.
     */
    private void clearSearchText() {
        searchEditText.setText(null);
        updateVoiceIcon();
    }

    /**
     * With location available, the tooltips follow. With permission held but location unavailable,
     * location services and a geolocation fix are requested. With no permission, the welcome sheet
     * opens unless one is already showing.
     */
    private void checkPermissionsAndLocation() {
        PermissionsChecker permissionsChecker = PermissionsChecker.getInstance();

        if (permissionsChecker.isLocationAvailable()) {
            showHeaderTooltip();
        } else if (permissionsChecker.hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
            permissionsChecker.requestLocationServices();
            LocationCache.getInstance().requestGeolocation();
        } else if (welcomeDialog == null) {
            showWelcomeDialog();
        }
    }

    public void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }

    private BaseFragment getSearchFragment() {
        if (searchFragment == null) {
            searchFragment = new SearchSuggestionsFragment();
        }

        return searchFragment;
    }

    /**
     * Drops the suggestions reference because this recent-search fragment is about to replace it
     * under the shared tag.
     */
    BaseFragment createExpandedFragment(boolean includeSaveRecentSearchText) {
        searchFragment = null;
        RecentSearchFragment fragment = new RecentSearchFragment();
        fragment.setShowTitle(false);
        fragment.setIncludeSaveRecentSearchText(includeSaveRecentSearchText);
        return fragment;
    }

    /**
     * Returns 0 when no time has been stored, which makes the 24-hour test in
     * shouldRefreshHomeFeed pass.
     */
    private long getLastTimeResumed() {
        return PreferenceManager.getDefaultSharedPreferences(AppInstance.getInstance()).getLong("LastTimeHomeScreenResumed", 0);
    }

    /**
     * apply() writes asynchronously; the in-memory value is updated at once, so an immediate read
     * sees it.
     */
    private void saveLastResumeTime(long lastResumedTime) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppInstance.getInstance());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("LastTimeHomeScreenResumed", lastResumedTime);
        editor.apply();
    }

    /**
     * In feed mode the margin sits on the swipe-refresh wrapper; otherwise on the list itself.
     * Both casts expect RelativeLayout parameters. Missing parameters give 0.
     */
    private int getRecyclerTopMargin() {
        RelativeLayout.LayoutParams layoutParams;
        if (isHomeFeedEnabled()) {
            layoutParams = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            if (layoutParams != null) {
                return layoutParams.topMargin;
            }
        } else {
            layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            if (layoutParams != null) {
                return layoutParams.topMargin;
            }
        }

        return 0;
    }

    /**
     * Returns "" before the edit text is bound, so callers can test isEmpty safely.
     */
    private String getSearchText() {
        return searchEditText != null ? searchEditText.getText().toString() : "";
    }

    /**
     * Fills the box, focuses it and puts the caret at the end so the user can refine the keyword.
     * setText also fires the watcher, which updates the suggestions.
     */
    @Override
    public void onKeywordSubmitted(String query) {
        searchEditText.setText(query);
        searchEditText.requestFocus();
        searchEditText.setSelection(query.length());

        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setCurrentPage("Homepage");
        analyticsBuilder.sendUserEvent("SearchSuggestionKeywordUpdateClicked");
    }

    @Override
    public void onSearchParametersSelected(SearchParameters params) {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setCurrentPage("Homepage");
        analyticsBuilder.sendUserEvent("SearchSuggestionClicked");

        openSearchResults(params);
    }

    /**
     * Combines the selected category, the cached search locations, the saved distance and the
     * keyword. A redirect to a dominant category is allowed only when that test is enabled. An
     * empty keyword is passed through unchanged.
     */
    private SearchParameters buildSearchParameters(String keyword) {
        GlobalDominantCategoryAbTest test = new GlobalDominantCategoryAbTest();

        return new SearchParametersFactory.Builder()
                .setCategoryId(CategoryCache.getSelectedCategoryId())
                .setLocationIds(LocationCache.getInstance().getSearchLocationIds())
                .setMaxDistance(new StateUtils().getSearchDistance())
                .setKeyword(keyword)
                .setAllowSearchRedirect(test.isEnabled())
                .build();
    }

    /**
     * The enabled picker returns as request 22. The location search test opens openLocationSearch,
     * which returns as 15. Otherwise a filter dialog opens on the first id, so the list must not
     * be empty on that route because get(0) throws on an empty list.
     */
    private void showLocationPicker(List<String> locationIds) {
        AppConfig config = AppConfig.getInstance();

        if (config.isLocationPickerEnabled()) {
            config.getLocationPicker().open(this, 22, true);
        } else if (new LocationSearchAbTest().isEnabled()) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.setCurrentPage("Homepage");
            analyticsBuilder.setLabel("LocationButton");
            analyticsBuilder.sendUserEvent("LocationBrowse");

            openLocationSearch();
        } else {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.setCurrentPage("Homepage");
            analyticsBuilder.setLabel("LocationButton");
            analyticsBuilder.sendUserEvent("LocationBrowse");

            if (new HomepageFeedAbTest().isEnabled()) {
                LocationFilterDialog.LocationFilterDialogBuilder builder = LocationFilterDialog.builder();
                builder.setLocationId(locationIds.get(0));
                builder.setListenerTag(HomeActivity.class.getName());
                builder.build().show(this, getSupportFragmentManager(), LocationFilterDialog.class.getName());
            } else {
                LocationFilterDialog.LocationFilterDialogBuilder builder = LocationFilterDialog.builder();
                builder.setLocationId(locationIds.get(0));
                builder.setListenerTag(HomeActivity.class.getName());
                builder.build().show(this, getSupportFragmentManager(), LocationFilterDialog.class.getName());
            }
        }
    }

    /**
     * A blocked keyword opens the category landing screen for the default category instead of
     * results. Otherwise the results screen gets the parameters, a save-search reminder flag and
     * this class as parent. The search bar is reset in both cases.
     */
    private void openSearchResults(SearchParameters params) {
        removeStickyLocationEvent();

        Bundle arguments = new Bundle();
        SearchKeywordFilter searchFilter = new SearchKeywordFilter();

        if (searchFilter.isKeywordBlocked(params.getKeyword())) {
            Intent intent = new Intent(this, CategoryLandingScreenActivity.class);
            arguments.putString("categoryId", AppConfig.getInstance().getDefaultCategoryId());
            intent.putExtra("args", arguments);
            startActivity(intent);
        } else {
            arguments.putParcelable("search-parameters", params);
            arguments.putBoolean("saveSearchReminder", shouldSaveSearch(params));

            Intent intent = new Intent(this, SearchAdListActivity.class);
            intent.putExtra("args", arguments);
            intent.putExtra("ParentActivity", HomeActivity.class.getName());
            startActivity(intent);
        }

        resetSearchState();
    }

    /**
     * The IME search action submits at once. IME_NULL or an Enter key submits only on key-up, or
     * when there is no event, so a hardware Enter press submits once. Both cases return true so
     * the editor does not process the key further.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearchFromKeyboard();
            return true;
        } else if ((actionId == EditorInfo.IME_NULL) ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                submitSearchFromKeyboard();
            }

            return true;
        }

        return false;
    }

    protected void submitSearchFromKeyboard() {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setCurrentPage("Homepage");
        analyticsBuilder.sendUserEvent("SearchKeyboardEnterClicked");

        SearchParameters params = buildSearchParameters(getSearchText());
        openSearchResults(params);
    }

    private boolean shouldSaveSearch(SearchParameters params) {
        return new SaveSearchReminderTracker().shouldShowReminder(params);
    }

    @Override
    public void onSearchSelected(SearchParameters searchParams) {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setCurrentPage("Homepage");
        analyticsBuilder.sendUserEvent("RecentSearchClicked");

        openSearchResults(searchParams);
    }

    /**
     * The scrim becomes visible at once. The overlay opens after computeScrollDelay's 50 or 350
     * ms, by which time the list has scrolled.
     */
    protected void onSearchFocused(View view) {
        if (!expandedSearchContainer.isShown()) {
            int delay = computeScrollDelay();

            view.postDelayed(() -> showSearchOverlay(), delay);
            searchScrim.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Focus is cleared after the keyboard is hidden.
     */
    @Override
    public void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

            currentFocus.clearFocus();
        }
    }

    /**
     * A negative max height means unset, so this is computed once: the visible display height
     * minus 64dp. Example: frame from 0 to 1920 at density 3 gives 1920 − 192 = 1728px.
     */
    @Override
    public void onKeyboardHidden() {
        if (expandedSearchContainer.getMaxHeight() < 0) {
            Rect visibleFrame = new Rect();
            getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

            int paddedHeight = visibleFrame.bottom - visibleFrame.top - ViewUtils.dpToPx(this, 64);
            expandedSearchContainer.setMaxHeight(paddedHeight);
        }
    }

    /**
     * A keyboard appearing closes the search overlay.
     */
    @Override
    public void onKeyboardShown() {
        hideSearchOverlay();
    }

    /**
     * The dimension is read on first use and cached for later calls.
     */
    final int getCollapsedToolbarHeight() {
        if (collapsedToolbarHeight <= 0) {
            collapsedToolbarHeight = getResources().getDimensionPixelSize(R.dimen.home_toolbar_collapsed_height);
        }

        return collapsedToolbarHeight;
    }

    /**
     * The banner height depends on the mode and is cached after the first positive value.
     */
    final int getHeaderHeight() {
        if (headerHeight <= 0) {
            headerHeight = ViewUtils.getBannerHeight(this, isHomeFeedEnabled());
        }

        return headerHeight;
    }


    /**
     * Fragment work is posted and dropped if the activity is no longer resumed. A non-empty term
     * goes to the suggestions fragment. If that fragment is not attached, it is added and pending
     * transactions run first so setSuggestionText reaches an attached fragment. Empty text shows
     * recent searches unless a recent-search fragment is already under the tag.
     */
    protected void onSearchTextChanged(String searchTerm) {
        updateVoiceIcon();

        if (!searchTerm.isEmpty()) {
            searchEditText.post(() -> {
                if (!isActivityResumed()) {
                    return;
                }

                if (searchFragment != null && searchFragment.isAdded()) {
                    searchFragment.setSuggestionText(searchTerm);
                } else {
                    showExpandedFragment(getSearchFragment());
                    getSupportFragmentManager().executePendingTransactions();
                    searchFragment.setSuggestionText(searchTerm);
                }
            });
        } else {
            searchEditText.post(() -> {
                if (!isActivityResumed()) {
                    return;
                }

                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(SEARCH_FRAGMENT_TAG);
                if (!(currentFragment instanceof RecentSearchFragment)) {
                    showExpandedFragment(createExpandedFragment(true));
                }
            });
        }
    }

    /**
     * The new fragment is added and the old one removed in one transaction, so the container
     * switches content in a single step. commit() is used here, not the state-loss variant
     * removeExpandedSearch uses.
     */
    void showExpandedFragment(Fragment expandedFragment) {
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(SEARCH_FRAGMENT_TAG);

        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.expanded_search_container, expandedFragment, SEARCH_FRAGMENT_TAG);

            if (existingFragment != null) {
                transaction.remove(existingFragment);
            }

            transaction.commit();
        }
    }


    /**
     * CONTACTS continues the login deferred by openLoginScreen, always with the "googleLogin"
     * hint. LOCATION starts a geolocation fix and shows the tooltips.
     */
    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType permissionType) {
        if (permissionType == PermissionsChecker.PermissionType.CONTACTS) {
            startLoginActivity("googleLogin", SocialLoginProvider.GOOGLE);
        } else if (permissionType == PermissionsChecker.PermissionType.LOCATION) {
            LocationCache.getInstance().requestGeolocation();
            showHeaderTooltip();
        }
    }

    /**
     * A changed contacts rationale only logs, so no login starts. A changed location rationale
     * still shows the tooltips.
     */
    @Override
    public void onPermissionRationaleChanged(PermissionsChecker.PermissionType permissionType, boolean permanentlyDenied) {
        if (permissionType == PermissionsChecker.PermissionType.CONTACTS) {
            AppLog.debug(BaseDrawerActivity.TAG, "User denied contacts permission, not doing smart lock login");
        } else if (permissionType == PermissionsChecker.PermissionType.LOCATION) {
            showHeaderTooltip();
        }
    }

    @Override
    public void onPermissionDenied(PermissionsChecker.PermissionType permissionType) {

    }

    /**
     * For the GOOGLE provider, when the contacts hint applies, login waits for the contacts
     * permission; onPermissionGranted then starts it with a fixed hint instead of the given
     * account type.
     */
    final void openLoginScreen(String smartLockAccountType, SocialLoginProvider loginProvider) {
        if (loginProvider == SocialLoginProvider.GOOGLE && shouldShowContactsPrompt()) {
            requestContactsPermission();
        } else {
            startLoginActivity(smartLockAccountType, loginProvider);
        }
    }

    /**
     * The provider is optional and goes in as a serializable only when non-null. The hint and
     * provider sit in an "args" bundle, with this class's name as the "activity" extra.
     */
    private void startLoginActivity(String smartLockAccountType, SocialLoginProvider loginProvider) {
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle args = new Bundle();
        args.putString("UsernameHint", smartLockAccountType);
        if (loginProvider != null) {
            args.putSerializable("SocialLoginProviderForHint", loginProvider);
        }

        intent.putExtra("args", args);
        intent.putExtra("activity", HomeActivity.class.getName());
        startActivity(intent);
    }

    /**
     * The search icon doubles as the menu button, so the badge is refreshed there as well.
     */
    @Override
    protected void updateMenuBadge() {
        super.updateMenuBadge();

        updateSearchIcon();
    }

    /**
     * Converts a scroll delta into a clamped header translation. The limit is the gap from the
     * search card's bottom to the header's bottom, less 3dp; deltas at or past it use the limit.
     * The result is never above 0, so the header never moves below its resting place. Example:
     * translation −100 with delta 40 gives −140; a delta of −150 gives 50, which is clamped to 0.
     */
    private void scrollHeaderBy(int dY) {
        Rect headerRect = new Rect();
        Rect searchRect = new Rect();
        categoryContainer.getGlobalVisibleRect(headerRect);
        searchCard.getGlobalVisibleRect(searchRect);

        int nudge = ViewUtils.dpToPx(this, 3);

        int scrollTo = headerRect.bottom - searchRect.bottom - nudge;
        if (dY >= scrollTo) {
            dY = ((int) categoryContainer.getTranslationY()) - scrollTo;
        } else {
            dY = ((int) categoryContainer.getTranslationY()) - dY;
        }

        if (dY > 0) {
            categoryContainer.setTranslationY(0);
        } else {
            categoryContainer.setTranslationY(dY);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedPopulated(HomeFeedLoadMoreEvent homeFeedLoadMoreEvent) {
        if (feedEmptyView != null) {
            feedEmptyView.refresh();
        }
    }

    /**
     * Does nothing in layouts without the empty view. Otherwise it sets the no-internet title and
     * text and returns the header to rest.
     */
    @Override
    public void showNoInternet() {
        if (noAdsView != null) {
            noAdsView.setVisibility(View.VISIBLE);
            noAdsTitle.setText(R.string.HomeFeedNoInternetTitle);
            noAdsText.setText(R.string.HomeFeedNoInternetText);
            if (categoryContainer != null) {
                resetHeaderTranslation();
            }
        }
    }

    @Override
    public void showLoadFailed() {
        if (noAdsView != null) {
            noAdsView.setVisibility(View.VISIBLE);
            noAdsTitle.setText(R.string.HomeFeedLoadFailedTitle);
            noAdsText.setText(R.string.HomeFeedLoadFailedText);
            if (categoryContainer != null) {
                resetHeaderTranslation();
            }
        }
    }

    /**
     * Names are joined into one label. A count such as "(3)" is shown only for more than one
     * location. Nothing happens in layouts without the location bar.
     */
    private void updateLocationText(List<Location> locations) {
        if (locationContainer != null) {
            locationText.setText(FormatUtils.joinLocationNames(locations));
            if (locations.size() > 1) {
                locationCountText.setText(String.format("(%d)", locations.size()));
                locationCountText.setVisibility(View.VISIBLE);
            } else {
                locationCountText.setVisibility(View.GONE);
            }
            locationContainer.requestLayout();
        }
    }

    /**
     * A disabled backdrop gets a static image. The product logo shows only when the resource flag
     * and the rebrand are both on; otherwise it is cleared.
     */
    private void loadBackdropImages() {
        ImageView backdrop = (ImageView) findViewById(R.id.home_backdrop_image);
        if (backdrop != null) {
            if (!AppConfig.getInstance().isBackdropEnabled()) {
                backdrop.setImageResource(R.drawable.splash_full_background);
            }
        }

        productImage = (ImageView) findViewById(R.id.home_product_image);
        if (productImage != null) {
            if (getResources().getBoolean(R.bool.showProductLogoOnHome)) {
                if (AppConfig.getInstance().getBrandConfig().isRebrand()) {
                    productImage.setImageResource(R.drawable.splash_product_logo);
                } else {
                    productImage.setImageDrawable(null);
                }
            } else {
                productImage.setImageDrawable(null);
            }
        }
    }

    private void bindDrawerIndicator() {
        this.drawerIndicator = (FrameLayout) findViewById(R.id.home_drawer_indicator);
        if (this.drawerIndicator != null) {
            this.drawerIndicator.setOnClickListener(view -> openLeftDrawer());
        }
    }

    /**
     * Runs from onWindowFocusChanged on every focus gain. throttleFirst accepts a click and drops
     * any others within 400 ms. The subscription is also handed to the base activity's
     * disposables. Label text and the default search are then refreshed from the location cache.
     */
    private void bindLocationContainer() {
        this.locationContainer = (LinearLayout) findViewById(R.id.home_location_container);
        if (this.locationContainer != null) {
            this.locationContainer.setOnClickListener(view -> {
                showLocationPicker(LocationCache.getInstance().getSearchLocationIds());
            });
            if (locationClicksDisposable != null) {
                locationClicksDisposable.dispose();
            }
            locationClicksDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(this.locationContainer)
                    .throttleFirst(400, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(click -> showLocationPicker(LocationCache.getInstance().getSearchLocationIds()));
            addRxDisposable(locationClicksDisposable);
            locationText = (TextView) findViewById(R.id.home_location_text);
            locationCountText = (TextView) findViewById(R.id.home_location_count_text);

            updateLocationText(LocationCache.getInstance().getLocations());
            runDefaultSearch();
        }
    }

    /**
     * The column count comes from a per-mode integer resource. Padding is applied after the layout
     * manager is set. In feed mode a zero-delta scroll call sets the header's first state before
     * any real scroll.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.homeRecyclerView);
        addScrollListener();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(getFeedManager());

        int columnCount = getResources().getInteger(isHomeFeedEnabled() ? R.integer.home_feed_columns : R.integer.gg_home_columns);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL));

        applyFeedPadding();
        if (isHomeFeedEnabled()) {
            scrollListener.onScrolled(recyclerView, 0, 0);
        }
    }

    /**
     * The collapsing area takes the header height. The search card's top margin is the content
     * height plus a dimension that depends on the mode.
     */
    private void setupSearchViews() {
        collapsingContainer = findViewById(R.id.collapsing_content_container);
        collapsingContainer.getLayoutParams().height = getHeaderHeight();

        searchCard = findViewById(R.id.home_search_container_card);

        if (isHomeFeedEnabled()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchCard.getLayoutParams();
            layoutParams.topMargin = (StatusBarHeightUtil.getInstance().getContentHeight(getResources())
                    + (int) getResources().getDimension(R.dimen.home_feed_search_container_card_margin_top));
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchCard.getLayoutParams();
            layoutParams.topMargin = (StatusBarHeightUtil.getInstance().getContentHeight(getResources())
                    + (int) getResources().getDimension(R.dimen.negative_padded_toolbar_height));
        }

        expandedSearchContainer = findViewById(R.id.expanded_search_container);
        searchScrim = findViewById(R.id.expanded_search_scrim);
        searchScrim.setOnClickListener(v -> {
            hideKeyboard();
            hideSearchOverlay();
        });

        searchEditText = findViewById(R.id.home_search_edittext);
        searchEditText.setHint(String.format(getString(R.string.gg_home_search_hint), getString(R.string.brand_name)));
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        // Only gaining focus opens the overlay; losing focus does nothing here.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onSearchFocused(v);
            }
        });

        voiceIcon = findViewById(R.id.home_voice_icon);
        updateVoiceIcon();

        searchIcon = findViewById(R.id.home_search_icon);
        // The tag set by updateSearchIcon decides the action: the back arrow closes the keyboard
        // and overlay, the search icon focuses the box, and the menu icon toggles the drawer. A
        // null tag does nothing.
        searchIcon.setOnClickListener(view -> {
            Integer tag = (Integer) searchIcon.getTag();
            if (tag != null) {
                if (tag.equals(R.drawable.ic_back_arrow_24dp)) {
                    hideKeyboard();
                    hideSearchOverlay();
                } else if (tag.equals(R.drawable.ic_menu_search)) {
                    searchEditText.requestFocus();
                } else if (tag.equals(R.drawable.ic_menu_24dp)) {
                    toggleLeftDrawer();
                }
            }
        });

        searchBadge = findViewById(R.id.search_toolbar_badge);
        updateSearchIcon();

        // Posted, so the trace stops only after onCreate's current message finishes.
        searchEditText.post(() -> new AnalyticsBuilder().stopTrace("homeScreen_searchIsVisible"));
    }

    /**
     * The sticky event is removed first so it is handled once, then the state is marked sent and
     * the event tracked.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionExpiredEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        ApptentivePreferences.getInstance().setEventState(this, ApptentiveEventState.SENT);
        ApptentiveTracker.getInstance().trackEvent(this, "Session_length_5min");
    }

    /**
     * Only when the welcome toggle is off; with it on, tooltips follow the welcome dialog's click
     * instead. The 1000 ms delay lets the refreshed header lay out first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedHeaderLoaded(HomeFeedRefreshEvent event) {
        if (!AppConfig.getInstance().getFeatureToggles().isEnabled(true)) {
            recyclerView.postDelayed(() -> showHeaderTooltip(), 1000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderInfoClicked(HomeFeedHeaderClickedEvent event) {
        headerTooltip.setPosition(event.getX(), event.getY(), event.getWidth(), event.getHeight());
    }

    /**
     * A HomeFeedScrollEvent opens the location picker for the current search ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderLocationClicked(HomeFeedScrollEvent event) {
        showLocationPicker(LocationCache.getInstance().getSearchLocationIds());
    }

    /**
     * locationIds and the stored permission state are updated before the ids are saved to the
     * cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(LocationsChangedEvent event) {
        applyLocations(event.getLocationIds(), !StringUtils.isNullOrEmpty(event.getLatitude()));
        LocationCache.getInstance().saveLocationIds(event.getLocationIds());
    }

    /**
     * The permission result arrives through onPermissionGranted or onPermissionRationaleChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationCtaDoneEvent event) {
        PermissionsChecker.getInstance().requestPermission(this, PermissionsChecker.PermissionType.LOCATION);
    }

    /**
     * Only an empty result list updates the presenter, which is told whether the network failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedEmpty(HomeFeedErrorEvent event) {
        if (feedEmptyView != null && event.isEmptyList()) {
            feedEmptyView.update(event.getNetworkFailed());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationCtaCanceledEvent event) {
        welcomeDialog = null;
    }

    /**
     * Any button on a dialog that uses this listener runs the permission and location check.
     */
    @Override
    public void onClick(String dialogTag, int buttonId, Bundle params) {
        checkPermissionsAndLocation();
    }

    /**
     * Records the permission state and replaces the held ids. In the feed test, hasLatitude sets
     * whether the feed uses the GPS location.
     */
    private void applyLocations(List<String> locationIds, boolean hasLatitude) {
        StateUtils stateUtils = new StateUtils();
        lastAdsState = stateUtils.isLocationPermissionGranted();
        this.locationIds.clear();
        this.locationIds.addAll(locationIds);

        if (new HomepageFeedAbTest().isEnabled()) {
            stateUtils.setUseGpsLocationOnHomeFeed(hasLatitude);
        }
    }

    /**
     * Only the top padding changes; the other sides keep their current values.
     */
    final void applyFeedPadding() {
        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                computeFeedPaddingTop(),
                recyclerView.getPaddingRight(),
                recyclerView.getPaddingBottom());
    }

    /**
     * In feed mode the padding is the header's measured height minus the list's top margin, so the
     * first item starts below the header. Without a header the current padding is kept. In the
     * other mode it is header height × 1.36 (rebrand) or × 1.55, minus the margin, plus the
     * content height. Example: 400 × 1.55 = 620, − 100 + 80 = 600px.
     */
    private int computeFeedPaddingTop() {
        if (isHomeFeedEnabled()) {
            if (categoryContainer != null) {
                headerMeasured = true;
                return categoryContainer.getMeasuredHeight() - getRecyclerTopMargin();
            } else {
                return recyclerView.getPaddingTop();
            }
        } else {
            double multiplier = AppConfig.getInstance().getBrandConfig().isRebrand() ? 1.36 : 1.55;
            return (int) (getHeaderHeight() * multiplier) - getRecyclerTopMargin() + StatusBarHeightUtil.getInstance().getContentHeight(getResources());
        }
    }

    /**
     * The key is removed only when a non-empty id is stored.
     */
    private void clearLastPostedAd() {
        SharedPreferences sharedPreferences = AppInstance.getInstance().getSharedPreferences("PostedAdData", Context.MODE_PRIVATE);
        String lastPostedPayableAdId = sharedPreferences.getString("lastPostedPayableAdId", "");

        if (!TextUtils.isEmpty(lastPostedPayableAdId)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("lastPostedPayableAdId");
            editor.apply();
        }
    }

    /**
     * The id is cleared before launching, so the posted ad opens in My Ads only once. Nothing
     * happens when no id is stored.
     */
    private void openPostedAds() {
        SharedPreferences sharedPreferences = AppInstance.getInstance().getSharedPreferences("PostedAdData", Context.MODE_PRIVATE);
        String lastPostedPayableAdId = sharedPreferences.getString("lastPostedPayableAdId", "");
        if (TextUtils.isEmpty(lastPostedPayableAdId)) {
            return;
        }
        clearLastPostedAd();
        Intent intent = new Intent(this, MyAdsActivity.class);
        Bundle arguments = new Bundle();
        intent.putExtra("args", arguments);
        intent.putExtra("ParentActivity", HomeActivity.class.getName());
        intent.putExtra("adId", lastPostedPayableAdId);
        startActivity(intent);
    }

    /**
     * The first call also creates adsConfig, which the other ad checks read.
     */
    final boolean isHomeFeedEnabled() {
        if (homeFeedEnabled == null) {
            adsConfig = new HomepageFeedAbTest();
            homeFeedEnabled = adsConfig.isEnabled();
        }

        return homeFeedEnabled;
    }

    /**
     * Feed mode, a Glide request manager and this activity as listener are fixed when the adapter
     * is created.
     */
    private LoadMoreAdapter getFeedManager() {
        if (homeFeedManager == null) {
            homeFeedManager = new LoadMoreAdapter(this, isHomeFeedEnabled(), GlideApp.with(this), this);
        }

        return homeFeedManager;
    }

    /**
     * Location ids are seeded before super.onCreate. Saved home ids win; otherwise the cache's ids
     * are used and saved back. The feed-mode views, including the header measured below, are bound
     * before setupRecyclerView, whose padding needs the measured height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new AnalyticsBuilder().startTrace("homeScreen_onCreate");

        lastLoginState = UserAccountManager.getInstance().isLoggedIn();
        mFirstPass = false;
        StateUtils stateUtils = new StateUtils();
        lastAdsState = stateUtils.isLocationPermissionGranted();

        if (!stateUtils.getHomeSearchLocationIds().isEmpty()) {
            locationIds.clear();
            locationIds.addAll(stateUtils.getHomeSearchLocationIds());
        }

        if (locationIds.isEmpty()) {
            locationIds.addAll(LocationCache.getInstance().getSearchLocationIds());
            stateUtils.setHomeSearchLocationIds(locationIds);
        }

        super.onCreate(savedInstanceState);

        loginManager = new SmartLockHelper(this);

        bindDrawerIndicator();
        loadBackdropImages();
        setupSearchViews();

        if (isHomeFeedEnabled()) {
            postAdFab = findViewById(R.id.postAdFab);
            postAdFab.setOnClickListener(v -> onPostAdClicked());

            bindNoAdsViews();
            categoryContainer = findViewById(R.id.homepage_feed_category_container);
            categoryWidget = findViewById(R.id.homepage_feed_category_widget);
            CardView feedCard = findViewById(R.id.feedSearchBackground);
            feedCard.setCardBackgroundColor(HomeScreenConfig.getActiveInstance().getSearchBackgroundColor(this));
            // Measured by hand at full screen width with unlimited height, so its height is known
            // before the first layout pass.
            categoryContainer.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.UNSPECIFIED);
            // Ad config is set up now when ads are enabled, and again once remote config loads if
            // it is still not initialized. Errors from that stream are ignored.
            final boolean adsEnabled = adsConfig.isAdsEnabled() && SponsoredAdConfig.getInstance().getTreebayConfig().isEnabled();
            if (adsEnabled) {
                HomeFeedAdConfig.Companion.getInstance().initialize(AppSettingsImpl.getInstance());
            }

            addRxDisposable(FirebaseRemoteConfigManager.getConfig().listenForFirebaseConfigLoad().subscribe(loaded -> {
                if (adsEnabled) {
                    HomeFeedAdConfig homeFeedAdConfig = HomeFeedAdConfig.Companion.getInstance();
                    if (!homeFeedAdConfig.isInitialized()) {
                        homeFeedAdConfig.initialize(AppSettingsImpl.getInstance());
                    }
                }
            }, th -> {
            }));
        }

        ctaView = findViewById(R.id.textCtaContainer);

        swipeRefreshLayout = findViewById(R.id.homeSwipeRefreshLayout);
        // The layout may have no swipe-refresh view; pull-to-refresh is then not set up.
        if (swipeRefreshLayout != null) {
            setupRefresh();
        }


        setupRecyclerView();
        lifecycleTracker = new KeyboardVisibilityDetector(this);

        adjustStatusBarTint();
        openPostedAds();

        notificationBadge = findViewById(R.id.notification_badge);
        headerTooltip = (TooltipView) findViewById(R.id.home_tooltip);
        notificationTooltip = (TooltipView) findViewById(R.id.notification_tooltip);

        new AnalyticsBuilder().stopTrace("homeScreen_onCreate");

        if (!isHomeFeedEnabled()) {
            applyTopMargins();
        } else {
            if (notificationBadge != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) notificationBadge.getLayoutParams();
                params.topMargin = params.topMargin + StatusBarHeightUtil.getInstance().getStatusBarHeight(getResources().getConfiguration());
            }
        }

        AuthHeaderProvider authHeaderProvider = new AuthHeaderProvider();
        String deviceToken = authHeaderProvider.getDeviceToken();

        // Authentication runs only when a device token exists.
        if (!TextUtils.isEmpty(deviceToken)) {
            AuthSessionManager.Companion.getInstance().authenticate(deviceToken);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The field is tested so no adapter is created just to destroy it.
        if (homeFeedManager != null) {
            getFeedManager().destroy();
        }

        if (adsConfig != null && adsConfig.isAdsEnabled()) {
            HomeFeedAdConfig.Companion.getInstance().reset();
        }

        AuthSessionManager.Companion.getInstance().dispose();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Posted so the header is synced with the restored scroll position after layout, using a
        // zero-delta scroll call.
        recyclerView.post(() -> scrollListener.onScrolled(recyclerView, 0, 0));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so handleRepostUrl reads its extras.
        setIntent(intent);
    }

    /**
     * Returns the header to rest, refreshes the empty-view presenter and the feed if they exist,
     * stops the spinner at once, and dismisses both tooltips.
     */
    @Override
    public void onRefresh() {
        if (categoryContainer != null && categoryContainer.getTranslationY() != 0f) {
            categoryContainer.setTranslationY(0f);
        }

        if (feedEmptyView != null) {
            feedEmptyView.refresh();
        }

        if (homeFeedManager != null) {
            getFeedManager().refresh();
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (headerTooltip != null) {
            headerTooltip.dismiss();
        }

        if (notificationTooltip != null) {
            notificationTooltip.dismiss();
        }
    }

    /**
     * Paired with focus-gain work: the adapter is paused and keyboard tracking stops until focus
     * returns.
     */
    @Override
    protected void onPause() {
        super.onPause();

        trackHomeExit();

        getFeedManager().pause();
        lifecycleTracker.stopListening();
    }

    /**
     * Registering with EventBus also delivers pending sticky events such as LocationPair and
     * SessionExpiredEvent. The isRegistered check prevents a second registration, which EventBus
     * rejects. Each registration here is undone in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        PermissionsChecker.getInstance().addListener(this);

        if (loginManager.canUseSmartLock()) {
            loginManager.connect();
            loginManager.requestCredentials(loginListener);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (NotificationCenterUtils.getInstance().shouldShowNotificationCenter()) {
            NotificationCenterUtils.getInstance().syncNotificationSettings();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        PermissionsChecker.getInstance().removeListener(this);
        loginManager.disconnect();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BaseFragment getInitialFragment() {
        return null;
    }
}
