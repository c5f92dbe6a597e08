/*
 * Drives a staggered-grid RecyclerView of home screen widgets, keeping them in a local list that
 * grows and shrinks in response to EventBus events. resume() registers for events, attaches the
 * repository listener and calls reloadWidgets, which empties the list and asks the repository to
 * prepare and load. Widgets then arrive one at a time through onShowWidget, and the hide events
 * remove them. The feedMode flag, fixed at construction, picks HomeFeedWidgetRepository or
 * LandingScreenRepository on every getRepository call and also changes item counting, the loading
 * card, the scroll helpers and tracking. pause() undoes resume(), and destroy() drops the login
 * listener and releases the repository.
 */
package com.ebay.app.homeFeed.recentSearch;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ebay.app.adinterest.AdInterestApi;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AdTracker;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.exceptions.UnsupportedViewTypeException;
import com.ebay.app.common.glide.GlideRequests;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.HomeScrollTracker;
import com.ebay.app.common.utils.ScrollPositionRestorer;
import com.ebay.app.home.adapters.viewHolders.AdContainerHolder;
import com.ebay.app.home.adapters.viewHolders.AdContainersHolder;
import com.ebay.app.home.adapters.viewHolders.BrowseCategoriesViewHolder;
import com.ebay.app.home.adapters.viewHolders.CardViewHolder;
import com.ebay.app.home.adapters.viewHolders.CardWrapperViewHolder;
import com.ebay.app.home.adapters.viewHolders.DummyHeightViewHolder;
import com.ebay.app.home.adapters.viewHolders.GalleryWidgetHolder;
import com.ebay.app.home.adapters.viewHolders.HelpDeskViewHolder;
import com.ebay.app.home.adapters.viewHolders.WidgetViewHolder;
import com.ebay.app.home.adapters.viewHolders.LoadingViewHolder;
import com.ebay.app.home.adapters.viewHolders.LocationHeaderWidgetHolder;
import com.ebay.app.home.adapters.viewHolders.MyAdsCardViewHolder;
import com.ebay.app.home.adapters.viewHolders.RecentSearchesWidgetHolder;
import com.ebay.app.home.adapters.viewHolders.SignInCardViewHolder;
import com.ebay.app.home.adapters.viewHolders.SingleAdHomeScreenWidgetHolder;
import com.ebay.app.home.adapters.viewHolders.UnreadMessagesViewHolder;
import com.ebay.app.home.adapters.viewHolders.WidgetEventHolder;
import com.ebay.app.home.models.HomeFeedAdWidget;
import com.ebay.app.home.models.HomeScreenWidget;
import com.ebay.app.home.models.LandingScreenWidget;
import com.ebay.app.home.repositories.BaseHomeFeedRepository;
import com.ebay.app.home.repositories.HomeFeedWidgetRepository;
import com.ebay.app.home.repositories.LandingScreenRepository;
import com.ebay.app.home.repositories.HomeFeedListener;
import com.ebay.app.adfinder.HomeFeedTracker;
import com.ebay.app.homeFeed.events.HideSingleWidgetEvent;
import com.ebay.app.homeFeed.events.HideWidgetsBelowEvent;
import com.ebay.app.events.HomeFeedLandingWidgetEvent;
import com.ebay.app.events.HomeFeedTapEvent;
import com.ebay.app.events.HomeFeedWidgetEvent;
import com.ebay.app.homeFeed.events.WidgetsLoadedEvent;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own BaseAdapterListener, which is handed to SingleAdHomeScreenWidgetHolder. It is
 * also a login state listener, registered weakly in the constructor.
 */
public class LoadMoreAdapter extends BaseRecyclerViewAdapter<WidgetViewHolder, LandingScreenWidget> implements UserAccountManager.LoginStateListener, BaseRecyclerViewAdapter.BaseAdapterListener {
    private Context context;
    /**
     * Set only in feed mode while attached to a RecyclerView and null otherwise. Feed ad-view
     * tracking and milestone logging are skipped whenever it is null.
     */
    private HomeFeedTracker homeFeedListener;
    private GlideRequests imageLoader;
    private RecyclerView recyclerView;
    /**
     * Holds a ScrollPositionRestorer in feed mode or a HomeScrollTracker otherwise. It is replaced
     * on every attach, and detached and nulled on detach.
     */
    private HomeScrollTracker scrollHelper;
    private List<LandingScreenWidget> widgets = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Set when the session changes while the activity is not resumed. resume() consumes it and
     * then reloads with reset true instead of false.
     */
    private boolean pendingReload = false;
    private AdInterestApi adTracker = AppConfig.getInstance().getAdInterestApi();
    private boolean feedMode = false;
    /**
     * Passed to the repository's addListener in resume() and to removeListener in pause(); it is
     * not the repository itself.
     */
    private HomeFeedListener widgetRepository;

    @Override
    protected List<LandingScreenWidget> getDataList() {
        return this.widgets;
    }

    public LoadMoreAdapter(Context context, boolean isFeedMode, GlideRequests imageLoader, HomeFeedListener widgetRepository) {
        super(BaseRecyclerViewAdapter.ActivationMode.NONE);
        this.imageLoader = imageLoader;
        this.feedMode = isFeedMode;
        this.context = context;
        UserAccountManager.getInstance().addWeakLoginStateListener(this);
        // Starts with more items flagged as available. updateMoreItemsAvailable and
        // onWidgetsLoaded later set the flag from the repository's load state.
        setMoreItemsAvailable(true);
        this.widgetRepository = widgetRepository;
    }

    /**
     * Looked up on every call rather than stored, so each method works on whatever instance
     * getInstance returns at that moment.
     */
    private BaseHomeFeedRepository getRepository() {
        if (isFeedMode()) {
            return HomeFeedWidgetRepository.Companion.getInstance();
        }
        return LandingScreenRepository.getInstance();
    }

    private boolean isFeedMode() {
        return this.feedMode;
    }

    /**
     * In feed mode the upper bound is widgets.size(); otherwise it comes from the base adapter's
     * getActualItemCount.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position < getActualItemCount();
    }

    @Override
    public void onLoggedInChanged(boolean isLoggedIn) {
    }

    /**
     * If no resumed BaseDrawerActivity is found for the context, the reload is deferred through
     * pendingReload. Otherwise a full reset reload goes through runOnUiThread, so the list changes
     * and notifyDataSetChanged in reloadWidgets happen on the main thread.
     */
    @Override
    public void onSessionChanged(boolean isLoggedIn) {
        BaseDrawerActivity baseActivity = FormatUtils.getBaseActivity(this.context);
        if (baseActivity == null || !baseActivity.isActivityResumed()) {
            this.pendingReload = true;
        } else {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadMoreAdapter.this.reloadWidgets(true);
                }
            });
        }
    }

    /**
     * Only SINGLE_AD_CARD taps do anything. The widget is cast to HomeFeedAdWidget and handed to
     * the repository, and its ad is reported to the ad interest API, to AdTracker and as a
     * HomeScreenAdClicked event. The position must be valid, because getItemAtPosition returns
     * null outside the range.
     */
    @Override
    public void onItemClick(View view, int position) {
        LandingScreenWidget gaScreenWidget = getItemAtPosition(position);
        switch (gaScreenWidget.getWidgetType()) {
            case SINGLE_AD_CARD:
                Ad ad = ((HomeFeedAdWidget) gaScreenWidget).getAd();
                getRepository().onWidgetClicked(this.context, gaScreenWidget);
                this.adTracker.onSrpTap(ad);
                new AdTracker().trackAdClick(ad);
                AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
                analyticsBuilder.setPageType("Homepage");
                analyticsBuilder.setAd(ad);
                analyticsBuilder.sendEvent("HomeScreenAdClicked");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongPressed(int position) {
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Positions past the end of widgets, such as a loading card slot, are bound with a null
        // model.
        if (position < this.widgets.size()) {
            LandingScreenWidget gaScreenWidget = this.widgets.get(position);
            viewHolder.bindModel(gaScreenWidget);
            trackCardDisplayed(gaScreenWidget);
            prefetchNextPage(position);
            // The cast assumes the RecyclerView uses a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            // widget types by ordinal that span the full grid width
            int i = gaScreenWidget.getWidgetType().ordinal();
            // Ordinals are compared as raw numbers, so reordering WidgetType changes which widgets
            // span the full width. Ordinal 1 is the only case that casts the widget to
            // HomeFeedAdWidget and reports an ad view, and it does so only when a HomeFeedTracker
            // is attached. Every other ordinal not in the full-span set does not span the full
            // width.
            if (i == 0 || i == 3 || i == 4 || i == 19 || i == 24 || i == 25) {
                layoutParams.setFullSpan(true);
            } else if (i != 1) {
                layoutParams.setFullSpan(false);
            } else {
                HomeFeedTracker homeFeedTracker = this.homeFeedListener;
                if (homeFeedTracker != null) {
                    homeFeedTracker.trackAdViewed(((HomeFeedAdWidget) gaScreenWidget).getAd());
                }
                layoutParams.setFullSpan(false);
            }
        } else {
            clearWidget(viewHolder);
        }
        // Runs for every bound position, including positions with no widget, whenever
        // getRepository returned the feed repository.
        if (getRepository() instanceof HomeFeedWidgetRepository) {
            ((HomeFeedWidgetRepository) getRepository()).onScrolledNearEnd(position, 5);
        }
    }

    private void clearWidget(WidgetViewHolder viewHolder) {
        viewHolder.bindModel(null);
    }

    /**
     * Fires only when the last widget is bound, the repository is not complete and paging is
     * enabled. For example, with 20 widgets, binding position 19 posts loadNextPage. Posting to
     * the handler runs the load after the current bind pass rather than inside it.
     */
    private void prefetchNextPage(int currentPosition) {
        if (currentPosition == this.widgets.size() - 1 && !getRepository().isLoadComplete() && getRepository().isPagingEnabled()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    LoadMoreAdapter.this.getRepository().loadNextPage();
                }
            });
        }
    }

    /**
     * viewType is an ordinal produced by getItemViewType and mapped back through
     * WidgetType.values(). Any type without a case throws UnsupportedViewTypeException.
     */
    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        switch (LandingScreenWidget.WidgetType.values()[viewType]) {
            case TRANSPARENT_CARD:
                return new DummyHeightViewHolder(inflater.inflate(R.layout.home_screen_widget_transparent_card, parent, false));
            case FEED_ADS_LOADING_CARD:
                return new WidgetEventHolder(inflater.inflate(R.layout.home_screen_transparent_loading_card, parent, false));
            case LOADING_CARD:
                return new LoadingViewHolder(inflater.inflate(R.layout.home_screen_widget_loading_card, parent, false));
            case POST_CARD:
                return new CardWrapperViewHolder(inflater.inflate(R.layout.home_screen_widget_post_card, parent, false));
            case POST_NUDGE_CARD:
                return new CardWrapperViewHolder(inflater.inflate(R.layout.home_screen_widget_post_nudge_card, parent, false));
            case BROWSE_CARD:
                return new BrowseCategoriesViewHolder(inflater.inflate(R.layout.home_screen_widget_browse_card, parent, false));
            case HELP_DESK:
                return new HelpDeskViewHolder(inflater.inflate(R.layout.home_screen_widget_help_desk_card, parent, false));
            case SIGN_IN_CARD:
                return new SignInCardViewHolder(inflater.inflate(R.layout.home_screen_widget_sign_in_card, parent, false));
            case UNREAD_MESSAGES_CARD:
                return new UnreadMessagesViewHolder(inflater.inflate(R.layout.home_screen_widget_unread_messages_card, parent, false));
            case GUMTREE_GALLERY_CARD:
            case FAVORITES_CARD:
            case SAVED_SEARCHES_CARD:
            case MOST_RECENT_SEARCH_CARD:
            case CATEGORY_CARD:
            case NEAR_LOCATION_CARD:
                return new CardViewHolder(inflater.inflate(R.layout.home_screen_widget_recycler_view_card, parent, false));
            case AD_PERFORMANCE_CARD:
                return new MyAdsCardViewHolder(inflater.inflate(R.layout.home_screen_widget_ad_performance, parent, false));
            case SPONSORED_AD_BELOW_FOLD:
            case SPONSORED_AD_ABOVE_FOLD:
            case SPONSORED_AD_HOME_FEED:
                return new AdContainerHolder(inflater.inflate(R.layout.home_screen_widget_sponsored_ad, parent, false));
            case SPONSORED_AD_AFSN_HOME_FEED:
                return new AdContainersHolder(inflater.inflate(R.layout.home_feed_single_ad, parent, false));
            // Shares the home_feed_single_ad layout with the AFSN sponsored type, but this holder
            // also receives this adapter as its BaseAdapterListener.
            case SINGLE_AD_CARD:
                return new SingleAdHomeScreenWidgetHolder(inflater.inflate(R.layout.home_feed_single_ad, parent, false), this.imageLoader, this);
            case HOME_FEED_HEADER:
                return new LocationHeaderWidgetHolder(inflater.inflate(R.layout.home_feed_header, parent, false), AppConfig.getInstance().getHomeFeedHeaderConfig(), AppConfig.getInstance().getHomeFeedHeaderLocationConfig());
            case FEED_GALLERY_CARD:
                return new GalleryWidgetHolder(inflater.inflate(R.layout.home_feed_gallery, parent, false));
            case RECENT_SEARCH_CARD:
                return new RecentSearchesWidgetHolder(inflater.inflate(R.layout.home_feed_recent_search, parent, false));
            default:
                throw new UnsupportedViewTypeException("You have not configured this view type!");
        }
    }

    /**
     * Outside feed mode, while more items can load, the last position is shown as LOADING_CARD
     * whatever widget sits there. For example, with a count of 6, position 5 becomes the loading
     * card.
     */
    @Override
    public int getItemViewType(int position) {
        if (canLoadMore() && isLastPosition(position) && !isFeedMode()) {
            return LandingScreenWidget.WidgetType.LOADING_CARD.ordinal();
        }
        return getItemAtPosition(position).getWidgetType().ordinal();
    }

    private boolean isLastPosition(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * Feed mode counts exactly the widgets, with no extra slot, and getItemViewType never yields a
     * loading card there.
     */
    @Override
    public int getItemCount() {
        if (isFeedMode()) {
            return this.widgets.size();
        }
        return super.getItemCount();
    }

    @Override
    public int getActualItemCount() {
        if (isFeedMode()) {
            return getItemCount();
        }
        return super.getActualItemCount();
    }

    public LandingScreenWidget getItemAtPosition(int position) {
        if (isValidPosition(position)) {
            return this.widgets.get(position);
        }
        return null;
    }

    /**
     * Any helper from an earlier attachment is detached first, so only one scroll helper watches a
     * RecyclerView at a time. Feed mode then creates a HomeFeedTracker and a
     * ScrollPositionRestorer. Landing mode gets only a HomeScrollTracker and leaves
     * homeFeedListener null.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (this.scrollHelper != null) {
            this.scrollHelper.detach();
            this.scrollHelper = null;
        }
        if (this.homeFeedListener != null) {
            this.homeFeedListener = null;
        }
        if (isFeedMode()) {
            this.homeFeedListener = new HomeFeedTracker();
            this.scrollHelper = new ScrollPositionRestorer(recyclerView);
            return;
        }
        this.scrollHelper = new HomeScrollTracker(recyclerView);
    }

    /**
     * Drops the RecyclerView reference and both helpers. After this, onShowWidget events with the
     * flag set skip their insert notification.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
        if (this.scrollHelper != null) {
            this.scrollHelper.detach();
            this.scrollHelper = null;
        }
        if (this.homeFeedListener != null) {
            this.homeFeedListener = null;
        }
    }

    private void updateMoreItemsAvailable() {
        // More items count as available until the load is complete.
        setMoreItemsAvailable(!getRepository().isLoadComplete());
    }

    /**
     * In feed mode this logs a milestone only if a HomeFeedTracker is attached, and sends nothing
     * otherwise. Landing mode sends a Homepage page view.
     */
    private void trackHomepageView() {
        if (isFeedMode()) {
            HomeFeedTracker homeFeedTracker = this.homeFeedListener;
            if (homeFeedTracker != null) {
                homeFeedTracker.logMilestone();
                return;
            }
            return;
        }
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.sendPageView("Homepage");
    }

    /**
     * Delegates to the scroll helper's onResume. What that does depends on which helper
     * onAttachedToRecyclerView created, and nothing happens while detached.
     */
    private void scrollToTop() {
        HomeScrollTracker homeScrollTracker = this.scrollHelper;
        if (homeScrollTracker != null) {
            homeScrollTracker.onResume();
        }
    }

    /**
     * Removes the login listener registered in the constructor and releases the repository for
     * this context. It then empties the list without notifying the RecyclerView.
     */
    public void destroy() {
        UserAccountManager.getInstance().removeLoginStateListener(this);
        getRepository().release(this.context);
        this.widgets.clear();
    }

    @Override
    public boolean onFailedToRecycleView(WidgetViewHolder holder) {
        return holder.onFailedToRecycleView();
    }

    /**
     * Undoes resume(): once unregistered, widget events no longer reach this adapter, and
     * repository loading stops.
     */
    public void pause() {
        EventBus.getDefault().unregister(this);
        getRepository().removeListener(this.widgetRepository);
        getRepository().stopLoading(this.context);
    }

    public void resume() {
        // greenrobot EventBus throws if the same subscriber registers twice, so this check keeps
        // repeated resume calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getRepository().addListener(this.widgetRepository);
        this.adTracker.clear();
        // A session change seen while paused forces a reset reload here; otherwise the reload
        // keeps reset false.
        if (this.pendingReload) {
            this.pendingReload = false;
            reloadWidgets(true);
        } else {
            reloadWidgets(false);
        }
        trackHomepageView();
    }

    public void refresh() {
        reloadWidgets(true);
        if (this.scrollHelper != null) {
            this.scrollHelper.onPause();
        }
    }

    @Override
    public void onViewAttachedToWindow(WidgetViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(WidgetViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetach();
    }

    @Override
    public void onViewRecycled(WidgetViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }

    /**
     * Runs on every bind, so a card scrolled back into view reports CardDisplayed again. Widgets
     * with a null or empty analytics name send nothing.
     */
    protected void trackCardDisplayed(LandingScreenWidget widget) {
        String analyticsName = widget.getAnalyticsName();
        if (!TextUtils.isEmpty(analyticsName)) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.setCategory("Homepage");
            analyticsBuilder.setLabel(analyticsName);
            analyticsBuilder.sendEvent("CardDisplayed");
        }
    }

    /**
     * The list is cleared and the RecyclerView notified before loading restarts, so later inserts
     * from onShowWidget start again at index 0. Any load in progress is stopped before prepare and
     * loadWidgets begin a new one.
     */
    public void reloadWidgets(boolean reset) {
        this.widgets.clear();
        notifyDataSetChanged();
        getRepository().stopLoading(this.context);
        getRepository().prepare(this.context, reset);
        getRepository().loadWidgets(this.context);
    }

    /**
     * A widget already in the list, by equals, is skipped unless allowsDuplicate lets its ad
     * repeat; new widgets get onStart and are appended. When the event flag is set, the insert
     * notification is posted to the RecyclerView, or skipped if none is attached, though the
     * widget stays in the list. The more-items flag is refreshed either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWidget(HomeFeedLandingWidgetEvent event) {
        LandingScreenWidget widget = event.getWidget();
        if (!this.widgets.contains(widget) || allowsDuplicate(widget)) {
            widget.onStart(this.context);
            this.widgets.add(widget);
            // Computed once and captured, so the posted notification uses the index the widget was
            // added at even if later events append more widgets first.
            final int insertedIndex = this.widgets.size() - 1;
            if (!event.getFlag()) {
                notifyItemInserted(insertedIndex);
            } else if (this.recyclerView != null) {
                this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadMoreAdapter.this.notifyItemInserted(insertedIndex);
                    }
                });
            }
        }
        updateMoreItemsAvailable();
    }

    /**
     * Only a complete load attaches the scroll helper's layout listener and clears the more-items
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWidgetsLoaded(WidgetsLoadedEvent event) {
        if (getRepository().isLoadComplete()) {
            if (this.scrollHelper != null) {
                this.scrollHelper.attachLayoutListener();
            }
            setMoreItemsAvailable(false);
        }
    }

    /**
     * Removes only the first matching widget, so a duplicated ad widget keeps its other copies.
     * Unlike onHideSingleWidget, this also refreshes the more-items flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideWidget(HomeFeedWidgetEvent event) {
        HomeScreenWidget widget = event.getWidget();
        int indexOf = this.widgets.indexOf(widget);
        if (indexOf > -1) {
            this.widgets.remove(indexOf);
            notifyItemRemoved(indexOf);
        }
        updateMoreItemsAvailable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideSingleWidget(HideSingleWidgetEvent event) {
        LandingScreenWidget widget = event.getWidget();
        int indexOf = this.widgets.indexOf(widget);
        if (indexOf > -1) {
            this.widgets.remove(indexOf);
            notifyItemRemoved(indexOf);
        }
    }

    /**
     * Removes the widget and everything after it, working from the end so that each removed index
     * is still valid when notified. For example, with 10 widgets and the target at index 6,
     * indices 9, 8, 7 and 6 go and 6 widgets remain. If the widget is not in the list, every
     * widget is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideWidget(HideWidgetsBelowEvent event) {
        LandingScreenWidget widget = event.getWidget();
        int hideIndex = this.widgets.indexOf(widget);
        if (hideIndex > -1) {
            for (int i = this.widgets.size() - 1; i >= hideIndex; i--) {
                this.widgets.remove(i);
                notifyItemRemoved(i);
            }
        } else {
            this.widgets.clear();
            notifyDataSetChanged();
        }
        updateMoreItemsAvailable();
    }

    /**
     * The scroll is posted through a new Handler on the main thread, so it runs after the current
     * event dispatch finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllWidgetsShown(HomeFeedTapEvent event) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LoadMoreAdapter.this.scrollToTop();
            }
        });
    }

    /**
     * Only a HomeFeedAdWidget whose ad is non-null and reports allowAdDuplication may appear more
     * than once; every other widget is deduplicated.
     */
    private boolean allowsDuplicate(LandingScreenWidget widget) {
        if (widget instanceof HomeFeedAdWidget) {
            HomeFeedAdWidget feedAdWidget = (HomeFeedAdWidget) widget;
            Ad ad = feedAdWidget.getAd();
            return ad != null && ad.allowAdDuplication();
        }
        return false;
    }
}
