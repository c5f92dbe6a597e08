/*
 * Builds the ad page for one ad. onCreate finds each section's view and wraps most of them in a
 * presenter. It then clears any leftover sticky AdPageTextEvent and resolves the ad from the
 * arguments; loadAd posts a sticky AdPageTextEvent when the ad already has a title and then asks
 * for the full details. The activity is on the EventBus only between onStart and onStop, so a
 * sticky event reaches onEventMainThread when registration happens. That handler pushes the
 * event's ad to every section, inflates the description and requests the bottom sponsored slot.
 * mAd is the state that the menu, analytics and flag handlers all read.
 */
package com.ebay.app.common.adDetails.activities;

import android.animation.TimeInterpolator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarotor.android.beta.R;
import com.ebay.app.adinterest.AdInterestApi;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.adDetails.AdCounterTracker;
import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.events.AdFlagStateEvent;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.adDetails.views.AdDetailsContactButtonBar;
import com.ebay.app.common.adDetails.views.AdDetailsDescriptionAndAttributesTabView;
import com.ebay.app.common.adDetails.views.AdDetailsExpired;
import com.ebay.app.common.adDetails.views.AdDetailsExtendedInfo;
import com.ebay.app.common.adDetails.views.AdDetailsFooter;
import com.ebay.app.common.adDetails.views.AdDetailsHeader;
import com.ebay.app.common.adDetails.views.AdDetailsImagePager;
import com.ebay.app.common.adDetails.views.AdDetailsScrollView;
import com.ebay.app.common.adDetails.views.AdDetailsShareView;
import com.ebay.app.common.adDetails.views.AdDetailsSimilarAdPost;
import com.ebay.app.common.adDetails.views.sections.AdDetailsContactPresenter;
import com.ebay.app.common.adDetails.views.sections.AdDetailsExpiredPresenter;
import com.ebay.app.common.adDetails.views.sections.AdDetailsExtendedInfoPresenter;
import com.ebay.app.common.adDetails.views.sections.AdDetailsFooterPresenter;
import com.ebay.app.common.adDetails.views.sections.AdDetailsHeaderPresenter;
import com.ebay.app.common.adDetails.views.sections.AdImagePagerController;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.flagAdEvents.FlagAdNotifier;
import com.ebay.app.flagging.ui.FlagAdDialogFragment;
import com.ebay.app.landing.event.BasicDfpRequest;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.fragments.VipDisplayBottomAdFragment;
import com.ebay.app.sponsoredAd.models.SponsoredAdParams;
import com.ebay.app.watchlist2.WatchlistManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The ad page (VIP): the picture gallery with its sponsored page, then the title and price,
 * description, attributes, location, poster, footer and the sponsored slot at the bottom, with the
 * contact buttons at the foot of the screen.
 *
 * The ad comes from the arguments: the ad at "position" of the subclass's repository, or the ad
 * "ad" by its id. What is known of it is shown at once and the full details are then fetched; each
 * section fills itself from the sticky {@link AdPageTextEvent} that follows.
 */
public abstract class AdDetailsBaseActivity extends BaseDrawerActivity {

    /**
     * The shown ad, assigned here only by loadAd once an ad is found, and the id that incoming
     * events must match. It stays null when no ad was found, and the menu, flag and analytics code
     * all check for that.
     */
    Ad mAd;
    AdDetailsScrollView mAdDetailsScrollView;
    View mVipImageContainer;
    AdInterestApi mUserInterestTracker;
    /** Maps the scrolled share of the image header to how far the header moves up, in pixels. */
    final TimeInterpolator mParallaxInterpolator = offset -> offset * mAdDetailsScrollView.getPaddingTop() / 2f;

    /**
     * Main-looper handler through which each tab change posts a LayoutRequestRunnable; the
     * runnable is also given this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdImagePagerController imagePagerController;
    private AdDetailsHeaderPresenter headerPresenter;
    private AdDetailsFooterPresenter footerPresenter;
    private AdDetailsContactPresenter contactPresenter;
    private AdDetailsContactButtonBar contactBar;
    private AdDetailsShareView shareView;
    private AdDetailsSimilarAdPost similarAdPost;
    private AdDetailsExpiredPresenter expiredPresenter;
    private AdDetailsExtendedInfoPresenter extendedInfoPresenter;
    private WatchlistHelper watchlistHelper;
    /**
     * Id of the ad the last page view was sent for, so sendVipPageViewIfNew reports each ad once
     * however often it is called.
     */
    private String lastPageViewAdId;
    /**
     * Id of the ad the bottom sponsored slot was last requested for. The sticky AdPageTextEvent is
     * delivered again each time onStart re-registers, and this keeps the request to one per ad.
     */
    private String bottomAdRequestAdId;

    /** The repository the ad at "position" is read from; null for pages that open one ad by id. */
    public AdRepository getRepository() {
        return null;
    }

    /**
     * Name passed to sendPageView in sendVipPageViewIfNew.
     */
    protected String getPageName() {
        return "VIP";
    }

    protected String getGaEventCategoryForZoomImage() {
        return "VIPGallery";
    }

    /**
     * Sent with the ad to the header, the image pager and every AdPageTextEvent, so the sections
     * can tell a buyer's view from the seller's own page or a preview.
     */
    public PageType getPageType() {
        return PageType.VIP;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.ad_details_activity;
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    /**
     * Paired with getFragmentContainer: the bottom display-ad fragment belongs in the
     * vip_bottom_ad_container slot that requestBottomAd feeds.
     */
    @Override
    public BaseFragment getInitialFragment() {
        return new VipDisplayBottomAdFragment();
    }

    @Override
    protected int getFragmentContainer() {
        return R.id.vip_bottom_ad_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInterestTracker = AppConfig.getInstance().getUserInterestTracker();
        watchlistHelper = new WatchlistHelper(this);
        mVipImageContainer = findViewById(R.id.vip_image_container);
        mAdDetailsScrollView = findViewById(R.id.ad_details_scroll_view);
        mAdDetailsScrollView.setOnScrollChangedListener(new ScrollListener(this));

        AdDetailsImagePager imagePager = findViewById(R.id.ad_details_image_pager);
        imagePagerController = new AdImagePagerController(imagePager);
        // The controller is both the pager's owner and its page-change listener, so it sees every
        // swipe.
        imagePager.addOnPageChangeListener(imagePagerController);
        headerPresenter = new AdDetailsHeaderPresenter((AdDetailsHeader) findViewById(R.id.ad_details_header));
        footerPresenter = new AdDetailsFooterPresenter((AdDetailsFooter) findViewById(R.id.ad_details_footer));
        contactBar = findViewById(R.id.ad_details_contact_bar);
        contactPresenter = new AdDetailsContactPresenter(contactBar);
        shareView = findViewById(R.id.ad_details_share);
        similarAdPost = findViewById(R.id.ad_details_similar_ad_post);
        expiredPresenter = new AdDetailsExpiredPresenter((AdDetailsExpired) findViewById(R.id.ad_details_expired));
        extendedInfoPresenter = new AdDetailsExtendedInfoPresenter((AdDetailsExtendedInfo) findViewById(R.id.ad_details_extended_info));

        // A page event left by an earlier ad page must not fill this one.
        EventBus.getDefault().removeStickyEvent(AdPageTextEvent.class);
        // The ad is resolved before onStart registers on the bus, so the sticky event posted in
        // loadAd is delivered once registration happens, when every presenter above already
        // exists.
        loadAd(getArguments());
    }

    /**
     * A cached ad by position wins over the parcelled one. With a repository, position 3 and five
     * cached ads, the fourth cached ad is used. A position of 7, a missing position (the default
     * -1) or no repository all fall back to args "ad". Null args or no ad at all end in
     * onError(null), which finishes the page because mAd is still null.
     */
    private void loadAd(Bundle args) {
        Ad ad = null;
        if (args != null) {
            AdRepository repository = getRepository();
            int position = args.getInt("position", -1);
            if (repository != null && position >= 0) {
                List<Ad> ads = repository.getCachedAds();
                ad = position < ads.size() ? ads.get(position) : null;
            }
            if (ad == null) {
                ad = args.getParcelable("ad");
            }
        }
        if (ad == null) {
            onError(null);
            return;
        }
        mAd = ad;
        // A title means the ad already holds enough to draw the page now; without one, only the
        // progress bar shows until details arrive. The details are fetched in both cases.
        if (ad.getTitle() != null) {
            EventBus.getDefault().postSticky(new AdPageTextEvent(ad, getSearchKeywords(), getPageType()));
        } else {
            showProgressBar();
        }
        fetchDetails(ad);
    }

    /** Asks the backend for the whole ad; a page showing an ad that is not posted yet skips it. */
    protected void fetchDetails(Ad ad) {
        new AdDetailsLoader().fetchAdDetails(ad, new VipAdDetailsListener(this));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageTextEvent event) {
        Ad ad = event.getAd();
        // Events for another ad id are dropped, and so is any event arriving before mAd is set.
        // The sections are filled from the event's ad, and mAd is not replaced here.
        if (ad == null || mAd == null || !mAd.getId().equals(ad.getId())) {
            return;
        }
        headerPresenter.showHeader(ad, getPageType());
        imagePagerController.setAd(ad, getPageType());
        expiredPresenter.showExpiredNotice(ad);
        extendedInfoPresenter.showExtendedInfo(ad);
        footerPresenter.showFooter(ad);
        contactBar.setAd(ad);
        contactPresenter.showContactButtons(ad, false);
        shareView.setAd(ad);
        similarAdPost.setAd(ad);
        inflateDescription();
        requestBottomAd(ad);
    }

    /** The footer's report button: an ad not reported from here yet gets the report dialog and its reasons. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdFlagStateEvent event) {
        // The report dialog opens only for a not-yet-reported event about the shown ad, and
        // reportFlag is called with the ad's id right after.
        if (!event.isFlagged() && mAd != null && event.getAd() != null && mAd.getId().equals(event.getAd().getId())) {
            FlagAdDialogFragment.newInstance(mAd).show(getSupportFragmentManager(), "FlagAdDialogFragment");
            FlagAdNotifier.getInstance().reportFlag(mAd.getId());
        }
    }

    private void inflateDescription() {
        View stub = findViewById(R.id.ad_details_description_stub);
        // Only a ViewStub still in place is handed on. A null or already replaced view is skipped,
        // so repeated events do not inflate it twice.
        if (stub instanceof ViewStub) {
            new DescriptionViewStubInflater(this, stub).run();
        }
    }

    private void requestBottomAd(Ad ad) {
        if (!ad.getId().equals(bottomAdRequestAdId)) {
            bottomAdRequestAdId = ad.getId();
            EventBus.getDefault().postSticky(new BasicDfpRequest(0, new SponsoredAdParams(SponsoredAdPlacement.VIP_BOTTOM_DISPLAY, ad)));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every onStop. The guard matters because EventBus throws if the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Sticky events posted while the page is stopped are delivered on the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The keyword of the search the ad was opened from; empty when there was none. */
    public String getSearchKeywords() {
        SearchParameters parameters = getSearchParameters();
        return parameters != null && parameters.getKeyword() != null ? parameters.getKeyword() : "";
    }

    /**
     * Category id of the search the ad came from, or empty.
     */
    public String getSearchCategory() {
        SearchParameters parameters = getSearchParameters();
        return parameters != null && parameters.getCategoryId() != null ? parameters.getCategoryId() : "";
    }

    public String getSearchLocation() {
        SearchParameters parameters = getSearchParameters();
        String locations = parameters != null ? parameters.getFormattedLocationIds() : null;
        return locations != null ? locations : "";
    }

    /**
     * All three search getters read the "search-parameters" parcelable from the arguments on each
     * call. It is null when the ad was not opened from a search.
     */
    private SearchParameters getSearchParameters() {
        Bundle args = getArguments();
        return args != null ? args.getParcelable("search-parameters") : null;
    }

    /** The targeting of a sponsored ad shown for this ad; null until the ad is known. */
    public SponsoredAdParams getDfpParamData(boolean forAd, SponsoredAdPlacement placement) {
        if (mAd == null) {
            return null;
        }
        // forAd targets the ad itself; otherwise only its location id is used.
        return forAd ? new SponsoredAdParams(placement, mAd) : new SponsoredAdParams(placement, mAd.getLocationId());
    }

    void sendVipPageViewIfNew() {
        // Sends the page view and records one vip counter per ad id. Calling it again for the same
        // ad does nothing, and nothing is sent while mAd is null.
        if (mAd != null && !mAd.getId().equals(lastPageViewAdId)) {
            lastPageViewAdId = mAd.getId();
            new AnalyticsBuilder().withAd(mAd).sendPageView(getPageName());
            new AdCounterTracker().recordCounter(AdCounterType.vip, mAd);
        }
    }

    /** Fades the toolbar in as the image header scrolls away: 0 over the picture, 1 once past it. */
    void configureToolBar(float offset) {
        if (mActionBarToolbar != null) {
            int color = ContextCompat.getColor(this, R.color.primary);
            // The offset is clamped to 0..1 and scaled to an alpha byte. For example, 0.5 gives
            // round(127.5) = 128, 1.4 gives 255 and -0.2 gives 0.
            int alpha = Math.round(255 * Math.max(0f, Math.min(1f, offset)));
            // Keeps the primary colour's RGB and replaces only its alpha byte.
            mActionBarToolbar.setBackgroundColor((alpha << 24) | (color & 0x00FFFFFF));
        }
    }

    /**
     * The toast always shows. The page closes only when there is no ad or the ad has no title; an
     * ad with a title stays on screen with what is already known.
     */
    void onError(ApiError error) {
        Toast.makeText(this, R.string.ad_details_not_available, Toast.LENGTH_LONG).show();
        if (mAd == null || mAd.getTitle() == null) {
            finish();
        }
    }

    boolean shouldUseDetailTabs(String categoryId) {
        return false;
    }

    void setTabClickedListener(View inflated) {
        AdDetailsDescriptionAndAttributesTabView tabView = inflated.findViewById(R.id.ad_details_tab_view);
        if (tabView != null) {
            // A null tabView, when the description layout has no tabs, leaves tab changes
            // unhandled.
            tabView.setTabChangeListener(() -> handler.post(new LayoutRequestRunnable(this, handler)));
        }
    }

    void notifyApptentiveWatchlistEvent(String event) {
        ApptentiveTracker.getInstance().trackEvent(this, event);
    }

    void updateFavoriteMenuItemVisibility() {
        // Makes onPrepareOptionsMenu run again, refreshing the favourite item's visibility and
        // checked state.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ad_details_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem favorite = menu.findItem(R.id.action_favorite);
        if (favorite != null) {
            // Hidden until an ad is known, and for Treebay ads. It is checked when the watchlist
            // already contains the ad.
            favorite.setVisible(mAd != null && !mAd.isTreebayAd());
            favorite.setChecked(mAd != null && WatchlistManager.getInstance().contains(mAd));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumed only when an ad is loaded; otherwise the base class handles the item.
        if (item.getItemId() == R.id.action_favorite && mAd != null) {
            watchlistHelper.toggleWatchlist(mAd);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
