/*
 * Hosts a stack of fragments in a single container inside a navigation drawer layout, for
 * subclasses that supply the initial fragment and the activity title. The push, replace, pop and
 * clear methods go through the support FragmentManager, tagging entries with the fragment class
 * name. Each one then refreshes the toolbar navigation icon, which is the menu icon only at top
 * level (no parent intent and an empty back stack). Badge counts from conversations, saved
 * searches and the notification center are written into the drawer adapter's items and shown as a
 * toolbar badge. Listeners are added in onResume and removed in onPause.
 */
package com.ebay.app.common.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.logging.AppLog;
import com.ebay.app.search.refine.SearchAdListFragment;
import com.ebay.app.savedSearch.cache.SearchEventListeners;
import com.ebay.app.savedSearch.cache.SavedSearchNotifier;
import com.ebay.app.savedsearch.ui.stub.FlagHolder;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.cache.events.AppBarOffsetEvent;
import com.ebay.app.common.adapters.DrawerMenuAdapter;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.config.AppUpdateDialogManager;
import com.ebay.app.common.debug.DebugDialog;
import com.ebay.app.common.debug.DebugDraftStore;
import com.ebay.app.common.debug.DebugOverlay;
import com.ebay.app.common.models.DrawerMenuItem;
import com.ebay.app.common.models.FavoritesDrawerMenuItem;
import com.ebay.app.common.models.HomeDrawerMenuItem;
import com.ebay.app.common.models.MessageBoxDrawerMenuItem;
import com.ebay.app.common.models.MyAdsDrawerMenuItem;
import com.ebay.app.common.models.NotificationsDrawerMenuItem;
import com.ebay.app.common.models.PostDrawerMenuItem;
import com.ebay.app.common.models.SavedSearchDrawerMenuItem;
import com.ebay.app.common.startup.SplashScreenActivity;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.NavigationClickItem;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.StatusBarHeightUtil;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.common.utils.ProgressIndicator;
import com.ebay.app.featurePurchase.fragments.OrderOptionsFragment;
import com.ebay.app.featurePurchase.fragments.PayPalWebViewFragment;
import com.ebay.app.featurePurchase.fragments.PromoteReviewOrderFragment;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.push.notifications.PushMessageHandler;
import com.ebay.app.myads.list.MyAdsListFragment;
import com.ebay.app.notificationCenter.repositories.NotificationCenterRepository;
import com.ebay.app.notificationCenter.utils.NotificationCenterUtils;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.views.UserProfileHeaderView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.drarotor.android.beta.R;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Subclasses must supply getInitialFragment and getActivityTitle. They may override the layout,
 * the container id and the action bar display flags. onCreate expects the layout to contain
 * drawer_layout and left_drawer, which it uses without null checks.
 */
public abstract class BaseDrawerActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, ActivityNavigator,
        PushMessageHandler.MessageListener, BaseFragment.HostInterface, FragmentManager.OnBackStackChangedListener,
        ProgressIndicator, DebugDialog.DebugDialogListener, MetaActivity {

    //We have a delay on this so that the progress bar wont be displayed for quick loads.
    public static final int PROGRESS_BAR_DELAY_MILLIS = 200;
    public static final String URL = "WebViewFragment.url";
    public static final String TAG = AppLog.tagFor(BaseDrawerActivity.class);
    /**
     * Keys that pair each value written in onSaveInstanceState with its read in onCreate. Renaming
     * only one side would quietly restore the default values.
     */
    private static final String FIRST_PASS = "firstPass";
    private static final String CURRENT_LOCAL = "currentLocale";
    private static final String LIST_PROGRESS_BAR_IN_QUEUE = "listProgressBarInQueue";
    private static final String TITLE_OVERRIDE = "mTitleOverride";
    /**
     * Set in onSaveInstanceState and cleared in onResumeFragments. While it is true, onBackPressed
     * skips the platform back handling.
     */
    private boolean mInstanceStateAlreadySaved = false;

    /**
     * Locale string captured at first creation and carried through saved state. A mismatch with
     * the current locale restarts the app through the splash screen.
     */
    private String mCurrentLocale;
    private DrawerLayout mNavigationDrawerLayout;
    private ScrimInsetsFrameLayout mNavigationContainer;
    ListView mNavigationListView;
    private DrawerLayout.DrawerListener mNavigationDrawerListener = new WindowDrawerListener(this);
    private DrawerMenuAdapter mNavigationListAdapter;
    /**
     * Resource id of the up icon, resolved lazily from the theme by getNavigationIcon. 0 means it
     * has not been resolved yet.
     */
    private int mNavigationIcon;
    /**
     * Wall-clock time in ms of the last back press that showed the exit toast. confirmExit
     * measures the next press against it, and it starts at 0.
     */
    private long mLastBackPressTime;
    private View mMenuBadgeView;
    /**
     * True until the initial fragment has been placed. It is saved as false, so a recreated
     * activity leaves the restored fragments alone instead of pushing a second initial fragment.
     */
    protected boolean mFirstPass = true;
    /**
     * Last title actually applied to the action bar, restored from saved state.
     * updateActionBarTitle falls back to it when the top fragment gives no title and the stack is
     * not empty.
     */
    private String mTitleOverride;
    /**
     * Holds the notification-center subscription made in each onResume. onPause clears it, so a
     * resumed period has one live subscription.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    public Toolbar mActionBarToolbar;
    /**
     * Non-null while a support action mode is active. It is set and cleared by the action mode
     * callbacks, and onBackPressed finishes it before anything else.
     */
    ActionMode mActionMode;
    protected AppBarLayout mAppBarLayout;
    protected View mAppBarLayoutContent;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Registered with ConversationManager in onCreate and removed in onDestroy. Both calls happen
     * only when the message box config is anonymised, so they stay paired.
     */
    private ConversationManager.ConversationListener mOnConversationsRetrievedListener = new MessageBadgeConversationListener(this);

    // pending drawer item selection, set when a drawer item is clicked
    Runnable mSelectMenuItemRunnable;

    AppBarOffsetEvent mLastAppBarLayoutOffsetEvent; // keeps track of app bar position
    /**
     * Receives saved-search list updates only while resumed: it is added in onResume and removed
     * in onPause. The badge update is moved onto the UI thread because it touches the drawer
     * adapter and the badge view.
     */
    private SearchEventListeners.SavedSearchResultWatcher mSavedSearchResultWatcher = searchList ->
            runOnUiThread(() -> {
                setSavedSearchBadge(searchList.hasInitialisedAlert());
            });

    /**
     * Set when a show is posted to an attached layout and cleared when a hide is posted. It lets
     * showProgressBar skip duplicate posts and lets hideProgressBar cancel a show that has not run
     * yet. It is kept across recreation through instance state.
     */
    private boolean mIsProgressBarInQueueToBeRefreshed = false;

    /**
     * A subclass may swap the layout, but the views looked up in onCreate must still exist in it.
     */
    protected int getActivityLayoutResId() {
        return R.layout.drawer_activity;
    }

    /**
     * Returns the bundle stored under the args extra, or null when the intent carries none.
     * getPostStartSource and isPostStartedFromAlternateSource check for that null.
     */
    @Override
    protected Bundle getArguments() {
        Intent intent = getIntent();
        return intent.getBundleExtra("args");
    }

    /**
     * The drawer layout is the root view. It is null until onCreate assigns it.
     */
    @Override
    public View getRootView() {
        return mNavigationDrawerLayout;
    }

    /**
     * Does nothing if the layout is missing, already refreshing, or already has a show queued.
     * When the layout is attached, the flag is set and the show is posted to its message queue.
     * When it is detached, a delayed runnable is posted after PROGRESS_BAR_DELAY_MILLIS instead,
     * and the flag is left unset.
     */
    @Override
    public void showProgressBar() {
        if (mSwipeRefreshLayout != null
                && !mSwipeRefreshLayout.isRefreshing()
                && !mIsProgressBarInQueueToBeRefreshed) {

            if (ViewCompat.isAttachedToWindow(mSwipeRefreshLayout)) {
                mIsProgressBarInQueueToBeRefreshed = true;
                mSwipeRefreshLayout.post(new ShowRefreshRunnable(this));
            } else if (!isFinishing()) {
                // Only post a delayed runnable while the activity is not finishing
                mSwipeRefreshLayout.postDelayed(new ShowProgressRunnable(this), PROGRESS_BAR_DELAY_MILLIS);
            }
        }
    }

    /**
     * Mirror of showProgressBar: it acts only when the spinner is refreshing or a show is queued.
     * On the attached path the flag is cleared before the hide is posted, so a later
     * showProgressBar can queue again.
     */
    @Override
    public void hideProgressBar() {
        if (mSwipeRefreshLayout != null
                && (mSwipeRefreshLayout.isRefreshing()
                        || mIsProgressBarInQueueToBeRefreshed)) {

            if (ViewCompat.isAttachedToWindow(mSwipeRefreshLayout)) {
                mIsProgressBarInQueueToBeRefreshed = false;
                mSwipeRefreshLayout.post(new HideRefreshRunnable(this));
            } else if (!isFinishing()) {
                // Only post a delayed runnable while the activity is not finishing
                mSwipeRefreshLayout.postDelayed(new HideProgressRunnable(this), PROGRESS_BAR_DELAY_MILLIS);
            }
        }
    }

    /**
     * Refreshes the drawer items whenever the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // A new item list replaces the old one on every focus gain. Counts written into the
            // old items are copied across.
            DrawerMenuItem oldMessages = mNavigationListAdapter.findItem(R.string.MessageBox);
            DrawerMenuItem oldNotifications = mNavigationListAdapter.findItem(R.string.Notifications);
            DrawerMenuItem oldSavedSearch = mNavigationListAdapter.findItem(R.string.SavedSearch);
            // The old items must be read before setItems swaps the list, because findItem returns
            // the new instances afterwards. Example: with 3 unread messages, the old Messages item
            // holds 3 and copyBadgeCount writes 3 into its replacement.
            mNavigationListAdapter.setItems(getNavigationDrawerItems());
            copyBadgeCount(oldMessages, R.string.MessageBox);
            copyBadgeCount(oldNotifications, R.string.Notifications);
            copyBadgeCount(oldSavedSearch, R.string.SavedSearch);
            // The toolbar badge and the list are refreshed only after the counts are copied, so
            // they reflect the carried-over values.
            updateMenuBadge();
            mNavigationListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the count from an item of the replaced list onto the current item with the same title
     * resource. Does nothing if either item is missing.
     */
    private void copyBadgeCount(DrawerMenuItem oldItem, int titleRes) {
        DrawerMenuItem newItem = mNavigationListAdapter.findItem(titleRes);
        if (oldItem != null && newItem != null) {
            newItem.mCount = oldItem.mCount;
        }
    }

    /**
     * Linear scan of back-stack entry names. pushToStack names entries with the fragment class
     * name, so callers pass a class name.
     */
    public boolean inBackStack(String fragmentTag) {
        if (getSupportFragmentManager() != null) {
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                if (getSupportFragmentManager().getBackStackEntryAt(i).getName().equals(fragmentTag)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void clearStack() {
        if (getSupportFragmentManager() != null) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // A null name with the inclusive flag (1) pops every entry. Only the fragment that
                // replaceStack committed without a back-stack entry is left.
                getSupportFragmentManager().popBackStack(null, 1);
            }
        }
        // popBackStack is asynchronous, so this refresh may still see the old count.
        // onBackStackChanged refreshes again once the pop completes.
        updateDrawerIndicator();
    }

    @Override
    public void clearStackToFragment(final String fragmentTag) {
        if (getSupportFragmentManager() != null) {
            if (inBackStack(fragmentTag)) {
                // Flag 0 pops the entries above the named one and keeps the named entry itself on
                // top.
                getSupportFragmentManager().popBackStack(fragmentTag, 0);
            } else {
                //We are trying to clear the stack to a fragment that is not in the stack. The best option for this is to go back to the base fragment.
                clearStack();
            }
        }
        updateDrawerIndicator();
    }

    @Override
    public void popStack() {
        if (getSupportFragmentManager() != null) {
            // Pops the top entry directly, without the special cases that popBackStackPlus
            // applies.
            getSupportFragmentManager().popBackStack();
        }
        updateDrawerIndicator();
    }

    @Override
    public void pushToStack(BaseFragment newFragment) {

        if (!isFinishing() && isActivityResumed()) {
            newFragment.setHostInterface(this);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(getFragmentContainer(), newFragment, newFragment.getClass().getName());
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(newFragment.getClass().getName());
            fragmentTransaction.commit();
            updateDrawerIndicator();
        }
    }

    @Override
    public void replaceStack(BaseFragment newFragment) {
        if (!isFinishing()) {
            if (newFragment == null) {
                newFragment = getInitialFragment();
            }

            clearStack();
            newFragment.setHostInterface(this);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(getFragmentContainer(), newFragment, newFragment.getClass().getName());
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragmentTransaction.commitAllowingStateLoss();
            updateDrawerIndicator();
        }
    }

    /**
     * Open the left menu if it is not open, close it otherwise.
     */
    protected void toggleLeftDrawer(){
        if(leftDrawerIsOpen()){
            closeLeftDrawer();
        } else {
            openLeftDrawer();
        }
    }

    /**
     * Whenever we change a fragment in the base container we need to update the title and the toggle
     */
    @Override
    public void onBackStackChanged() {
        updateDrawerIndicator();

        updateActionBarTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before any of the findViewById calls below.
        setContentView(getActivityLayoutResId());
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // configureSupportActionBar swaps in a freshly inflated toolbar, so mActionBarToolbar
        // refers to a different view after this call.
        configureSupportActionBar();

        // On recreation the saved locale is compared with the current one, and a difference starts
        // the splash screen. The rest of the saved state is still restored.
        if (savedInstanceState != null) {
            mCurrentLocale = savedInstanceState.getString(CURRENT_LOCAL);
            onLocaleChangeFinishActivity(getResources().getConfiguration().locale.toString());
            mFirstPass = savedInstanceState.getBoolean(FIRST_PASS, mFirstPass);
            mTitleOverride = savedInstanceState.getString(TITLE_OVERRIDE);
            mIsProgressBarInQueueToBeRefreshed = savedInstanceState.getBoolean(LIST_PROGRESS_BAR_IN_QUEUE);
        } else {
            mCurrentLocale = getResources().getConfiguration().locale.toString();
        }

        // Runs only on a fresh start, because after recreation the FragmentManager restores the
        // fragments itself. mMenuBadgeView is still null at this point, so the updateMenuBadge
        // reached through replaceStack does nothing. That matters because the adapter it would
        // read is only created further down.
        if (mFirstPass) {
            replaceStack(getInitialFragment());
            mFirstPass = false;
        }

        mMenuBadgeView = findViewById(R.id.toolbar_badge);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.disabled_swipe_refresh_layout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.primaryDark);
            // The layout only shows progress, it is never refreshed by a swipe.
            mSwipeRefreshLayout.setEnabled(false);
        }
        mNavigationDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // drawer_layout is used here without a null check, so a layout without it fails at this
        // line.
        mNavigationDrawerLayout.setScrimColor(getColorRes(R.color.drawerScrimColor));
        mNavigationDrawerLayout.setDrawerElevation(getResources().getDimensionPixelSize(R.dimen.drawer_elevation));

        Window window = getWindow();
        // The window draws the status bar background itself and starts it transparent. The action
        // mode callbacks later switch it to other colors.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getColorRes(R.color.transparent));

        mNavigationDrawerLayout.addDrawerListener(mNavigationDrawerListener);

        mNavigationContainer = (ScrimInsetsFrameLayout) findViewById(R.id.left_drawer_container);
        mNavigationListView = (ListView) findViewById(R.id.left_drawer);
        mNavigationListView.setOnItemClickListener(this);
        mNavigationListView.setScrollingCacheEnabled(false);

        if (mActionBarToolbar != null) {
            // At top level the navigation button toggles the drawer. Otherwise the click is passed
            // to onOptionsItemSelected as a NavigationClickItem so overriding subclasses see it
            // like a menu selection. setPressed(false) clears the pressed state left on the
            // button.
            mActionBarToolbar.setNavigationOnClickListener(view -> {
                if (atTopLevelScreen()) {
                    toggleLeftDrawer();
                } else {
                    //Forward navigation click event if the app does not want to handle navigation
                    onOptionsItemSelected(new NavigationClickItem());
                    view.setPressed(false);
                }
            });
        }

        // The adapter has to exist before updateMenuBadge below, which reads its total badge
        // count.
        mNavigationListAdapter = new DrawerMenuAdapter(this, getNavigationDrawerItems());

        if (MessageBoxConfig.getConfig().isAnonymised()) {
            ConversationManager.getInstance().addListener(mOnConversationsRetrievedListener);
        }

        updateMenuBadge();

        // The profile header is added before setAdapter, as older platform versions require. It
        // occupies list position 0, so drawer items start at position 1 in onItemClick.
        mNavigationListView.addHeaderView(new UserProfileHeaderView(this));
        mNavigationListView.setAdapter(mNavigationListAdapter);

        // From here on, every completed stack change refreshes the navigation icon and the title
        // through onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        setupAppBarLayout();
    }

    /**
     * Builds a fresh list in a fixed drawer order on every call. Counts on these new items are set
     * later by the badge methods, or copied over in onWindowFocusChanged.
     */
    private List<DrawerMenuItem> getNavigationDrawerItems() {
        List<DrawerMenuItem> items = new ArrayList<>();
        items.add(new HomeDrawerMenuItem());
        items.add(new PostDrawerMenuItem());
        items.add(new MessageBoxDrawerMenuItem());
        items.add(new NotificationsDrawerMenuItem());
        items.add(new MyAdsDrawerMenuItem());
        items.add(new FavoritesDrawerMenuItem(this));
        items.add(new SavedSearchDrawerMenuItem());
        return items;
    }

    @Override
    public void gotoActivity(Class<?> intentClass) {
        gotoActivity(intentClass, false);
    }

    /**
     * Starts the class only if it is an Activity and ignores any other class silently.
     * startActivity(Class, boolean), by contrast, throws for a non-activity class.
     */
    public void gotoActivity(Class<?> intentClass, boolean trackLaunch) {
        if (Activity.class.isAssignableFrom(intentClass)) {
            startActivity(intentClass, trackLaunch);
        }
    }

    /**
     * Ignores a null title and does nothing before an action bar exists. Otherwise it applies the
     * title and stores it in mTitleOverride, so every title shown becomes the fallback for later
     * stack states.
     */
    protected void setActionBarTitle(String actionBarTitle) {
        if (actionBarTitle != null) {
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(actionBarTitle);
                mTitleOverride = actionBarTitle;
            }
        }
    }

    /**
     * Back-stack pop that goes through handleSpecialCasesForPopBackStackPlus. onBackPressed uses
     * it.
     */
    protected void popBackStackPlus() {
        popBackStackPlusActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Show the update app dialog if a critical update is required.
        new AppUpdateDialogManager().showUpdateDialog(this);

        if (isFinishing()) {
            return;
        }

        // Clear any queued progress bar state on resume.
        hideProgressBar();
        // The listeners are off while paused, so the badges are first refreshed from the current
        // cached conversation and saved-search data.
        updateBadgedDrawerItems();
        // Each registration here is paired with a removal in onPause.
        PushMessageHandler.getInstance().addListener((PushMessageHandler.MessageListener) this);
        SavedSearchNotifier.addListListener(mSavedSearchResultWatcher);
        if (NotificationCenterUtils.getInstance().shouldShowNotificationCenter()) {
            // Each emitted count goes through conditionallySetNotificationBadgeCount, which checks
            // the feature flag again. The subscription is held in mDisposable until onPause clears
            // it.
            mDisposable.add(NotificationCenterRepository.getInstance().getBadgeCount()
                    .doOnNext(count -> conditionallySetNotificationBadgeCount(count))
                    .subscribe());
        }

    }

    @Override
    protected void onResumeFragments() {
        mInstanceStateAlreadySaved = false;
        super.onResumeFragments();
    }

    /**
     * Writes the count into the notifications item and refreshes the badge and the list, but only
     * while the notification center should be shown. If the item is missing, the refresh still
     * happens.
     */
    private void conditionallySetNotificationBadgeCount(final int count) {
        if (NotificationCenterUtils.getInstance().shouldShowNotificationCenter()) {
            DrawerMenuItem notificationDrawerItem = mNavigationListAdapter.findItem(R.string.Notifications);
            if (notificationDrawerItem != null) {
                notificationDrawerItem.mCount = count;
            }
            updateMenuBadge();
            mNavigationListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the unread message count on its drawer item, then refreshes the toolbar badge and the
     * list. It touches views, so listener callbacks reach it through
     * setMessageBadgeCountOnUiThread.
     */
    private void setMessageBadgeCount(int count) {
        DrawerMenuItem messageDrawerItem = mNavigationListAdapter.findItem(R.string.MessageBox);
        if (messageDrawerItem != null) {
            messageDrawerItem.mCount = count;
        }
        updateMenuBadge();
        mNavigationListAdapter.notifyDataSetChanged();
    }

    /**
     * A null conversation list counts as 0 unread.
     */
    final void setMessageBadgeCountOnUiThread(ConversationList conversationList) {
        runOnUiThread(() -> setMessageBadgeCount(conversationList == null ? 0 : conversationList.getTotalUnread()));
    }

    /**
     * The saved-search item holds 1 when an alert is initialised and 0 otherwise.
     */
    private void setSavedSearchBadge(boolean hasAlert) {
        DrawerMenuItem savedSearchDrawerItem = mNavigationListAdapter.findItem(R.string.SavedSearch);
        if (savedSearchDrawerItem != null) {
            savedSearchDrawerItem.mCount = hasAlert ? 1 : 0;
        }
        updateMenuBadge();
        mNavigationListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Undoes the onResume registrations before super. clear disposes the notification
        // subscription but keeps mDisposable usable for the next resume.
        PushMessageHandler.getInstance().removeListener(this);
        SavedSearchNotifier.removeListListener(mSavedSearchResultWatcher);
        mDisposable.clear();
        super.onPause();
    }

    @SuppressLint("CutPasteId")
    protected void configureSupportActionBar(){
        if (mActionBarToolbar != null) {
            ViewGroup parent = (ViewGroup) mActionBarToolbar.getParent();
            if(parent != null) {
                parent.removeView(mActionBarToolbar);
                mActionBarToolbar = (Toolbar) getLayoutInflater().inflate(R.layout.toolbar, parent, false);
                parent.addView(mActionBarToolbar, 0);
            }

            setSupportActionBar(mActionBarToolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
                actionBar.setHomeButtonEnabled(isHomeButtonEnabled());
                actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());

                updateActionBarTitle();
            }
        }
    }

    /**
     * Subclasses may override this id. The lookups in getTopFragmentActionBarTitle,
     * onDebugDialogFinished and onActivityResult use R.id.content directly.
     */
    protected int getFragmentContainer() {
        return R.id.content;
    }

    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    protected boolean isHomeButtonEnabled() {
        return true;
    }

    protected boolean isShowTitleEnabled() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new locale is read before super. A change then restarts through the splash screen,
        // and the toolbar is rebuilt either way.
        String newLocale = newConfig.locale.toString();
        super.onConfigurationChanged(newConfig);
        onLocaleChangeFinishActivity(newLocale);
        configureSupportActionBar();
    }

    /**
     * @return The title to display when the back stack is empty and no fragment provides one.
     */
    protected abstract String getActivityTitle();

    /**
     * Supplies the base fragment for replaceStack, both on first creation and whenever
     * replaceStack receives null.
     */
    protected abstract BaseFragment getInitialFragment();

    /**
     * @return The parent activity intent.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        Intent activityIntent = getIntent();
        if (activityIntent != null && activityIntent.hasExtra("ParentActivity")) {
            try {
                Class classItem = Class.forName(activityIntent.getStringExtra("ParentActivity"));
                Intent parentIntent = new Intent(this, classItem);
                parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return parentIntent;
            } catch (ClassNotFoundException e) {
                AppLog.error(TAG, e.getMessage());
            }
        }

        return super.getSupportParentActivityIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (AppSettingsImpl.getInstance().isDebugBuild()) {
            this.getMenuInflater().inflate(R.menu.debug_menu, menu);
            createDraftAdSubMenu(menu);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // In debug builds the draft submenu is removed and rebuilt on every preparation, so it
        // lists drafts saved since the menu was created. The overlay item follows the analytics
        // overlay setting.
        if (AppSettingsImpl.getInstance().isDebugBuild()) {
            menu.removeItem(R.id.draft_ad_menu);
            createDraftAdSubMenu(menu);
            MenuItem overlayItem = menu.findItem(R.id.overlay_menu);
            if (overlayItem != null) {
                overlayItem.setVisible(new StateUtils().isShowAnalyticsOverlay());
            }
            return true;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Creates the draft ad sub-menu in the debug menu. Adds a save current draft option to the sub-menu if there is
     * a currently active draft. Adds the list of all saved drafts as a set of menu items.
     */
    private void createDraftAdSubMenu(Menu menu) {
        String[] draftKeys = DebugDraftStore.listDraftKeys();

        // With no current draft and no saved keys, no submenu is added at all.
        if (DraftAd.getInstance().hasContent() || draftKeys.length > 0 ) {
            SubMenu draftAdSubMenu = menu.addSubMenu(Menu.NONE, R.id.draft_ad_menu, Menu.NONE, "Draft Ads");

            if(DraftAd.getInstance().hasContent()) {
                draftAdSubMenu.add(Menu.NONE, R.id.save_draft, Menu.NONE, "Save Current Draft");
            }

            // Every saved draft shares the id load_draft and differs only in its title.
            // onOptionsItemSelected passes that title back to DebugDraftStore.loadDraft.
            for(String key : draftKeys) {
                draftAdSubMenu.add(Menu.NONE, R.id.load_draft, Menu.NONE, key);
            }
        }
    }

    @Override
    public void onDebugDialogFinished(boolean reloadNeeded) {
        AppSettingsImpl.getInstance().logSettings();
        if (reloadNeeded) {
            startSplashScreenActivity();
        }

        BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if(currentFragment instanceof MyAdsListFragment) {
            currentFragment.getHostInterface().replaceStack(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Threads are interrupted before super.onDestroy. super is wrapped so that a
        // RuntimeException from it does not skip the listener removal that follows.
        findAndCleanupAllThreadsThatAreLeakingThisActivity();
        try {
            super.onDestroy();
        } catch (RuntimeException e) {
            //Catching here so that we can at least remove any listeners.
            AppLog.error(TAG, "Exception attempting to call system onDestroy()", e);
        }
        if (MessageBoxConfig.getConfig().isAnonymised()) {
            ConversationManager.getInstance().removeListener(mOnConversationsRetrievedListener);
        }
    }

    /**
     * Interrupts all "ContentFetchTask" threads, which keep a reference to this activity.
     */
    private void findAndCleanupAllThreadsThatAreLeakingThisActivity() {

        // Collects the matching threads first and interrupts them afterwards, working from the
        // snapshot of live threads that getAllStackTraces returns. Interrupting only sets the
        // flag: a thread stops only if its own code checks it or it is blocked in an interruptible
        // call.
        List<Thread> threadsToKill = new ArrayList<>();
        Set<Thread> allActiveThreads = Thread.getAllStackTraces().keySet();
        for (Thread t : allActiveThreads) {
            if (t.getName().equals("ContentFetchTask")) {

                //Found an offending thread.
                threadsToKill.add(t);
            }
        }

        //Interrupt all offending threads.
        for (Thread threadToKill : threadsToKill) {
            threadToKill.interrupt();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DrawerMenuItem item = (DrawerMenuItem) parent.getAdapter().getItem(position);

        if (item != null) {
            final Class itemClass = item.getItemClass();

            if (itemClass != null) {
                mSelectMenuItemRunnable = new ItemClickRunnable(this, item, parent, position, itemClass);

                mNavigationDrawerLayout.closeDrawer(GravityCompat.START);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            ViewUtils.hideKeyboard(this);
            goToParentActivity();
            return true;
        }

        if (AppSettingsImpl.getInstance().isDebugBuild()) {
            if(itemId == R.id.debug) {
                DebugDialog.newInstance(this).show(this, getSupportFragmentManager(), "tag");
                return true;
            } else if (itemId == R.id.share_overlay) {
                DebugOverlay.shareLog();
                return true;
            } else if (itemId == R.id.clear_overlay) {
                DebugOverlay.clearLog();
                return true;
            } else if (itemId == R.id.save_draft) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                final MaterialEditText mEditText = new MaterialEditText(this);
                mEditText.setContentPadding(20,20,20,20);
                builder.setCancelable(true);
                builder.setTitle("Draft Ad Title");
                builder.setView(mEditText);

                // Set up the Button
                builder.setPositiveButton("Save", new SaveTextClickListener(this, mEditText));
                builder.setNegativeButton("Cancel", new CancelDialogListener(this));

                // Show the Alert Dialog box
                builder.show();
                return true;
            } else if (itemId == R.id.load_draft && DebugDraftStore.loadDraft(item.getTitle().toString())) {
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /** If the home/up button is pressed, try to go back. If the stack is empty
     *  continue up to the parent activity.
     *
     */
    @Override
    public void goToParentActivity() {
        // Fragments on the stack take precedence, and back pops them. A parent intent is consulted
        // only when the stack is empty, and without one the press also falls back to
        // onBackPressed.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            onBackPressed();
        } else {
            Intent upIntent = getSupportParentActivityIntent();

            if (upIntent != null) {
                if (isTaskRoot()) {
                    // This activity is not part of the application's task, so create a new task
                    // with a synthesized back stack.
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create((Context) this);
                    taskStackBuilder.addNextIntentWithParentStack(upIntent);
                    taskStackBuilder.startActivities();
                    // The transition is disabled so the rebuilt task appears without an animation
                    // before this activity finishes.
                    overridePendingTransition(0, 0);
                    finish();

                } else {
                    // Navigate up to the closest parent
                    onBackPressed();
                }
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Returns false, rather than failing, before onCreate has found the drawer views.
     */
    public boolean leftDrawerIsOpen() {
        return mNavigationDrawerLayout != null
                && mNavigationContainer != null
                && mNavigationDrawerLayout.isDrawerOpen(mNavigationContainer);
    }

    public void openLeftDrawer() {
        if(mNavigationDrawerLayout != null && mNavigationContainer != null) {
            mNavigationDrawerLayout.openDrawer(mNavigationContainer);
        }
    }

    public void closeLeftDrawer() {
        if(mNavigationDrawerLayout != null && mNavigationContainer != null) {
            mNavigationDrawerLayout.closeDrawer(mNavigationContainer);
        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED stops the user from opening the start-edge drawer by gesture.
     * openLeftDrawer can still open it from code.
     */
    public void lockLeftDrawer() {
        if(mNavigationDrawerLayout != null) {
            mNavigationDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        }
    }

    public void unlockLeftDrawer() {
        if(mNavigationDrawerLayout != null) {
            mNavigationDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
        }
    }

    /**
     * This helper and the app bar helpers below do nothing when the layout has no appBarLayout.
     */
    public void hideAppBar() {
        if (mAppBarLayout != null) {
            mAppBarLayout.setVisibility(View.GONE);
        }
    }

    public void showAppBar() {
        if (mAppBarLayout != null) {
            mAppBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public void collapseAppBar(boolean animated) {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(false, animated);
        }
    }

    public void expandAppBar(boolean animated) {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true, animated);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (isFinishing()) {
            return;
        }

        updateDrawerIndicator();
    }

    @Override
    public void updateActionBarTitle() {
        if (topFragmentHasActionBarTitle()) {
            setActionBarTitle(getTopFragmentActionBarTitle());
        } else if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            setActionBarTitle(getActivityTitle());
        } else if (mTitleOverride != null) {
            setActionBarTitle(mTitleOverride);
        }
    }

    /**
     * Pulls current values rather than waiting for listeners. The unread total comes from the
     * cached conversations (0 when there are none), and the saved-search flag is false when there
     * is no list.
     */
    protected void updateBadgedDrawerItems() {
        ConversationList conversationList = ConversationManager.getInstance().getConversations();
        setMessageBadgeCount(conversationList == null ? 0 : conversationList.getTotalUnread());
        SavedSearchList savedSearchList = SavedSearchNotifier.getInstance().getSavedSearches();
        setSavedSearchBadge(savedSearchList != null && savedSearchList.hasInitialisedAlert());
    }

    /**
     * Shows the menu icon at top level and the themed up icon otherwise. The toolbar badge is
     * refreshed as well, since shouldShowMenuBadge also depends on being at top level.
     */
    public void updateDrawerIndicator() {
        if (mActionBarToolbar != null) {
            if (atTopLevelScreen()) {
                mActionBarToolbar.setNavigationIcon(R.drawable.ic_menu_24dp);
            } else {
                mActionBarToolbar.setNavigationIcon(getNavigationIcon());
            }
            updateMenuBadge();
        }
    }

    private boolean topFragmentHasActionBarTitle() {
        return getTopFragmentActionBarTitle() != null;
    }

    /**
     * Reads the title from whatever fragment occupies R.id.content. Returns null when the
     * container is empty or the fragment gives no title.
     */
    private String getTopFragmentActionBarTitle() {
        BaseFragment frag = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (frag != null) {
            return frag.getActionBarTitle();
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        if(leftDrawerIsOpen()) {
            closeLeftDrawer();
        } else if (mActionMode != null){
            mActionMode.finish();
            return;
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popBackStackPlus();
        } else if(!atTopLevelScreen()) {
            // The platform back handling is skipped between onSaveInstanceState and
            // onResumeFragments, so a press in that window is ignored.
            if (!mInstanceStateAlreadySaved) {
                super.onBackPressed();
                overridePendingTransition(0, 0);
            }
        } else if (shouldConfirmExit()) {
            //Only consume the back button on the top level scene.
            confirmExit();
        } else if (getIntent().getBooleanExtra("com.ebay.app.DeepLink", false)) {
            //We were launched via a deep link intent, so just finish this activity.
            finish();
        } else {
            exitApp();
        }

        updateDrawerIndicator();
    }

    // helpers for overriding startActivity
    protected void startActivity(Class<?> activityClass) {
        startActivity(activityClass, false);
    }

    /**
     * A non-activity class throws IllegalArgumentException. PostActivity gets CLEAR_TOP, so
     * activities above an existing instance of it are cleared. Drawer launches carry the
     * EXTRA_LAUNCHED_FROM_DRAWER flag, which isLaunchedFromDrawerWithEmptyStack reads.
     */
    protected void startActivity(Class<?> activityClass, boolean isLaunchedFromMenuItem) {
        if (Activity.class.isAssignableFrom(activityClass)) {
            Intent activityIntent = new Intent(this, activityClass);

            if(activityClass.equals(PostActivity.class)){
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // flag activity has been started from the drawer
            if(isLaunchedFromMenuItem){
                activityIntent.putExtra("com.ebay.app.common.EXTRA_LAUNCHED_FROM_DRAWER", true);
            }

            startActivity(activityIntent);
        } else {
            throw new IllegalArgumentException(activityClass.getName() + " is not an Activity, can't start it.");
        }
    }

    /**
     * True only when this activity was opened from the drawer and no fragment has been pushed yet.
     */
    protected boolean isLaunchedFromDrawerWithEmptyStack(){
        return getIntent().getBooleanExtra("com.ebay.app.common.EXTRA_LAUNCHED_FROM_DRAWER", false)
                && getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if(menu != null
                && featureId == Window.FEATURE_OPTIONS_PANEL
                && mActionBarToolbar != null) {
            List<MenuItemImpl> collapseItems = ((MenuBuilder) menu).getNonActionItems();
            List<MenuItemImpl> actionBarItemsOpenedFromToolbar = ((MenuBuilder) mActionBarToolbar.getMenu()).getActionItems();

            // remove from collapseItems if they're in the toolbar
            removeNonActionItemsIfTheyAreInTheActionBar(collapseItems, actionBarItemsOpenedFromToolbar);

            if(!menu.hasVisibleItems()
                    && mActionBarToolbar.isOverflowMenuShowing()) {
                // toolbar should intercept the panel open action
                // return false so it does not display (we already called open with the toolbar)
                return false;
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Compares every overflow item with every action item by id. Matches are only hidden, never
     * removed from the menu.
     */
    private void removeNonActionItemsIfTheyAreInTheActionBar(List<MenuItemImpl> collapseItems,
                                                             List<MenuItemImpl> actionBarItemsOpenedFromToolbar) {
        for(MenuItemImpl nonActionItem : collapseItems) {
            for(MenuItemImpl actionItem : actionBarItemsOpenedFromToolbar) {
                if(nonActionItem.getItemId()==actionItem.getItemId()) {
                    nonActionItem.setVisible(false);
                }
            }
        }
    }

    /**
     * Resolved once from the theme's navigationIcon attribute, with ic_arrow_back as the fallback.
     * The TypedArray is recycled after use, as the platform requires.
     */
    protected int getNavigationIcon() {
        if (mNavigationIcon == 0) {
            TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.navigationIcon});
            mNavigationIcon = a.getResourceId(0, R.drawable.ic_arrow_back);
            a.recycle();
        }

        return mNavigationIcon;
    }

    /**
     * Back must be pressed twice within 3500 ms to exit. Example: a press at 10000 ms shows the
     * toast and stores 10000, and a press at 12500 ms gives 2500 and exits. Had the second press
     * come at 14000 ms, 4000 would exceed the window, so the toast would show again and the stored
     * time would reset.
     */
    protected void confirmExit() {
        long currentTime = System.currentTimeMillis();

        if(currentTime - mLastBackPressTime > 3500L) {
            ViewUtils.showToast(getString(R.string.ConfirmExitToast), Toast.LENGTH_LONG);
            mLastBackPressTime = currentTime;
        } else {
           exitApp();
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK discards this task's activities and restarts from the splash
     * screen. Locale changes and debug reloads use it.
     */
    public void startSplashScreenActivity() {
        final Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Sets the toolbar's top margin to the status bar height by changing its existing layout
     * params in place. Nothing happens if the layout has no toolbar_actionbar.
     */
    protected void setToolbarTopMarginForStatusBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        if(toolbar != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = StatusBarHeightUtil.getInstance().getStatusBarHeight(getResources().getConfiguration());
        }
    }

    /**
     * The elevation and the offset listener are applied only when the layout has an appBarLayout.
     * app_bar_layout_content is looked up separately and may be null, which
     * setAppBarLayoutContentMinimumHeight tolerates.
     */
    protected void setupAppBarLayout() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        if (mAppBarLayout != null) {
            ViewCompat.setElevation((View) mAppBarLayout, (float) getResources().getDimensionPixelSize(R.dimen.app_bar_elevation));
            mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        }

        mAppBarLayoutContent = findViewById(R.id.app_bar_layout_content);
    }

    protected void setAppBarLayoutContentMinimumHeight(int minHeightPx) {
        if (mAppBarLayoutContent != null) {
            mAppBarLayoutContent.setMinimumHeight(minHeightPx);
        }
    }

    /**
     * The navigation icon, the toolbar badge, the navigation click and the back handling all
     * branch on this. It rebuilds the parent intent on every call.
     */
    protected boolean atTopLevelScreen() {
        return getSupportParentActivityIntent() == null
                && getSupportFragmentManager().getBackStackEntryCount() <= 0;
    }

    /**
     * Asks for confirmation only for launches that are not deep links, and only while the
     * DontConfirmExitOnBack preference is true, which is its value when unset.
     */
    protected boolean shouldConfirmExit() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        return !getIntent().getBooleanExtra("com.ebay.app.DeepLink", false)
                && settings.getBoolean("DontConfirmExitOnBack", true);
    }

    /**
     * A null mCurrentLocale skips the check. Otherwise any difference restarts through the splash
     * screen, though this method does not finish the activity itself.
     */
    private void onLocaleChangeFinishActivity(String newLocale) {
        if (mCurrentLocale != null && !mCurrentLocale.equals(newLocale)) {
            AppLog.warn(TAG, "new locale detected: " + newLocale);
            startSplashScreenActivity();
        }
    }

    /**
     * Sends up to two events, both tagged with the most recent page name. A logged-out user gets
     * the logged-out event when its label and event are both set, and then also the regular event
     * when that one's label and event are set. Example: an item with all four values set, clicked
     * while logged out, sends both events, while a logged-in user gets only the regular one.
     */
    final void sendDrawerItemClickEvent(DrawerMenuItem itemClicked) {
        String label = itemClicked.getAnalyticsLabel();
        String labelWhenNotLoggedIn = itemClicked.getAnalyticsLabelWhenNotLoggedIn();
        String event = itemClicked.getAnalyticsClickEvent();
        String eventWhenNotLoggedIn = itemClicked.getAnalyticsClickEventWhenNotLoggedIn();
        String category = itemClicked.getAnalyticsCategory();

        if (!UserAccountManager.getInstance().isLoggedIn()
                && eventWhenNotLoggedIn != null && labelWhenNotLoggedIn != null) {
            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.setPageName(AnalyticsUtils.getRecentPageViewName());
            builder.setLabel(labelWhenNotLoggedIn);
            builder.setCategory(category);
            builder.sendEvent(eventWhenNotLoggedIn);
        }

        if (event != null && label != null) {
            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.setPageName(AnalyticsUtils.getRecentPageViewName());
            builder.setLabel(label);
            builder.setCategory(category);
            builder.sendEvent(event);
        }
    }

    /**
     * bringToFront keeps the badge drawn above its sibling views while it is visible.
     */
    protected void updateMenuBadge() {
        if (mMenuBadgeView != null) {
            if (shouldShowMenuBadge()) {
                mMenuBadgeView.bringToFront();
                mMenuBadgeView.setVisibility(View.VISIBLE);

            } else {
                mMenuBadgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: with a total of 3 the badge shows on the top-level screen, but not after a fragment
     * is pushed, because atTopLevelScreen then returns false.
     */
    protected boolean shouldShowMenuBadge() {
        return mNavigationListAdapter.getTotalBadgeCount() > 0
                && atTopLevelScreen();
    }

    /**
     * An uninflated ViewStub is inflated rather than made visible. hideBottomShadow acts only once
     * a real view is found, so a stub that was never inflated stays hidden.
     */
    protected void showBottomShadow() {
        View view = findViewById(R.id.sticky_ads_shadow);
        if (view != null) {
            if (view instanceof ViewStub) {
                ((ViewStub) view).inflate();
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideBottomShadow() {
        View view = findViewById(R.id.sticky_ads_shadow);
        if (view != null && !(view instanceof ViewStub)) {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Both methods read StartSource from the args bundle and treat a missing args extra as no
     * source.
     */
    public String getPostStartSource() {
        return getArguments() != null ? getArguments().getString("StartSource") : null;
    }

    public boolean isPostStartedFromAlternateSource() {
        return getArguments() != null && getArguments().containsKey("StartSource");
    }

    /**
     * Returns false here; subclasses may override it.
     */
    public boolean isPromoteActivity() {
        return false;
    }

    /**
     * Takes the top entry (count minus one) and passes it on. An empty stack does nothing.
     */
    private void popBackStackPlusInFragmentManager(final FragmentManager fragmentManager) {
        int backcount = fragmentManager.getBackStackEntryCount() - 1;
        if (backcount < 0) {
            return;
        }
        handleSpecialCasesForPopBackStackPlus(fragmentManager, fragmentManager.getBackStackEntryAt(backcount));
    }

    /**
     * When the top entry names one of the three listed fragment classes, that fragment's method is
     * called and nothing is popped. Any other entry, or a null one, is popped normally. The lookup
     * by tag relies on pushToStack using the class name for both the tag and the entry name.
     */
    private void handleSpecialCasesForPopBackStackPlus(final FragmentManager fragmentManager, final FragmentManager.BackStackEntry backStackEntry) {
        if (backStackEntry != null) {
            if (backStackEntry.getName().equals(OrderOptionsFragment.class.getName())) {
                ((OrderOptionsFragment) fragmentManager.findFragmentByTag(backStackEntry.getName())).countOrderItems();
            } else if (backStackEntry.getName().equals(PromoteReviewOrderFragment.class.getName())) {
                ((PromoteReviewOrderFragment) fragmentManager.findFragmentByTag(backStackEntry.getName())).countOrderItems();
            } else if (backStackEntry.getName().equals(PayPalWebViewFragment.class.getName())) {
                ((PayPalWebViewFragment) fragmentManager.findFragmentByTag(backStackEntry.getName())).createWebViewClient();
            } else {
                fragmentManager.popBackStack();
            }
        } else {
            fragmentManager.popBackStack();
        }
    }

    private void popBackStackPlusActivity(final AppCompatActivity fragmentActivity) {
        popBackStackPlusInFragmentManager(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * A request code of -1 passed to startActivityForResult delivers no result to
     * onActivityResult.
     */
    public void gotoLoginActivity(Class<?> intentClass, String loginBlurbTitle) {
        gotoLoginActivity(intentClass, loginBlurbTitle, -1, null);
    }

    @Override
    public void gotoLoginActivity(Class<?> intentClass, String loginBlurbTitle, int requestCode, Bundle arguments) {
        Intent loginIntent = new Intent();
        loginIntent.setClass(CoreApplication.getInstance(), LoginActivity.class);
        if (intentClass != null) {
            loginIntent.putExtra("activity", intentClass.getName());
        }
        loginIntent.putExtra("topBlurbText", loginBlurbTitle);
        if (arguments != null) {
            Bundle activityStarterArgs = new Bundle();
            loginIntent.putExtras(activityStarterArgs);
            loginIntent.putExtra("args", arguments);
        }

        BaseDrawerActivity.this.startActivityForResult(loginIntent, requestCode);
    }

    /* Extras put on the new intent in BaseDrawerActivity::setIntent() (and overriding
       methods) are, in order:
       1. The extras of the old intent.
       2. The extras that the calling activity set on the incoming intent object that is
          passed to the setIntent call.
       Doing this allows the calling activity to be able to set and pass an intent object that has
       custom extra parameters but ensure that no parameters are lost when this method is called. */
    @Override
    public void setIntent(Intent newIntent) {
        Bundle callingActivityIntentExtras = newIntent.getExtras();
        Intent existingIntent = getIntent();
        if (existingIntent != null && existingIntent.getExtras() != null) {
            newIntent.putExtras(existingIntent.getExtras());
        }
        if (callingActivityIntentExtras != null) {
            newIntent.putExtras(callingActivityIntentExtras);
        }
        super.setIntent(newIntent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Clear the stack when a new intent arrives while fragments are on it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            clearStack();
        }
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mInstanceStateAlreadySaved = true;

        outState.putString(CURRENT_LOCAL, mCurrentLocale);
        outState.putBoolean(FIRST_PASS, mFirstPass);
        outState.putString(TITLE_OVERRIDE, mTitleOverride);
        outState.putBoolean(LIST_PROGRESS_BAR_IN_QUEUE, mIsProgressBarInQueueToBeRefreshed);
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        expandAppBar(true);

        super.onSupportActionModeFinished(mode);
        mActionMode = null;
        getWindow().setStatusBarColor(getColorRes(R.color.statusBarBackground));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        mActionMode = mode;
        getWindow().setStatusBarColor(getColorRes(R.color.actionModeStatusBarColor));
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {
        //Not used
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 5: {
                if (resultCode == RESULT_OK) {
                    Fragment frag = getSupportFragmentManager().findFragmentById(R.id.content);
                    if (frag instanceof SearchAdListFragment) {
                        ((SearchAdListFragment) frag).showSaveSearchDialog(false);
                    }
                }
                break;
            }
            case 11: {
                if (resultCode == RESULT_OK) {
                    Fragment frag = getSupportFragmentManager().findFragmentById(R.id.content);
                    if (frag instanceof SearchAdListFragment) {
                        ((SearchAdListFragment) frag).showSaveSearchDialog(true);
                    }
                }
                break;
            }
            case 18: {
                if (resultCode == RESULT_OK) {
                    // A sticky post stays with EventBus, so a subscriber that registers later
                    // still receives it.
                    EventBus.getDefault().postSticky(new FlagHolder(true));
                }
                break;
            }
            case 17: {
                if (resultCode == RESULT_OK) {
                    EventBus.getDefault().postSticky(new FlagHolder(false));
                }
                break;
            }
            case 10:
            case 21: {
                // Relay the result to every fragment.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment currentFragment : fragments) {
                        // Null entries in the fragment list are skipped.
                        if (currentFragment != null) {
                            currentFragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
                break;
            }
            default: // nop
        }
    }
}
