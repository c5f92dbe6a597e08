/*
 * Shared base for the app's activities. It forwards each lifecycle callback to a listener taken
 * from AppConfig, and it rebroadcasts low-memory, new-intent and stop events on the EventBus. It
 * also reroutes outgoing startActivity calls to LoginActivity when the user is logged out and the
 * target's class name is in LoginSource's list. Disposables passed to addRxDisposable go into a
 * list created in onCreate and disposed in onDestroy, so they must be registered after onCreate.
 * One Handler debounces the no-network snackbar, and a saved flag keeps network failure dialogs
 * from stacking.
 */
package com.ebay.app.common.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.ebay.app.cache.events.ActivityStoppedEvent;
import com.ebay.app.cache.events.LowMemoryEvent;
import com.ebay.app.cache.events.NewIntentEvent;
import com.ebay.app.common.activities.lifecycle.ActivityLifecycleListener;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.debug.SlackLoggerFactory;
import com.ebay.app.common.debug.DebugOverlay;
import com.ebay.app.common.fragments.dialogs.NetworkFailureDialog;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.utils.ProgressIndicator;
import com.ebay.app.common.utils.StatusBarHeightUtil;
import com.ebay.app.common.utils.services.ServicePoolManager;
import com.ebay.app.watchlist2.WatchlistManager;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.login.LoginSource;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import app.events.AnalyticsEvent;
import app.logging.AppLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class BaseActivity extends AppCompatActivity implements ProgressIndicator {

    protected static final String ARGS = "args";

    protected Handler mHandler;
    protected Snackbar mSnackbar;
    private List<Disposable> mDisposables;
    /**
     * Set true in onResume after super returns, and false in onPause after super returns.
     */
    private boolean isResumed = false;
    /**
     * Set when the network failure dialog is shown and cleared by onRetryDialogDismiss. It is
     * saved and restored with instance state, so a recreated activity still suppresses a second
     * dialog.
     */
    private boolean showingSystemDialog = false;
    /**
     * Fetched when the activity object is constructed, before onCreate runs.
     */
    private ActivityLifecycleListener lifecycleCallbacks = AppConfig.getInstance().getLifecycleCallbacks();

    /**
     * Fallback view for the no network snackbar when there is no main content view.
     *
     * @return the root view of this activity
     */
    abstract public View getRootView();

    /**
     * True only for an explicit intent whose component class name is in LoginSource's list.
     * Implicit intents have no component and never trigger the login redirect.
     */
    private  boolean activityRequiresLogin(Intent intent) {
        return intent != null &&
            intent.getComponent() != null &&
            LoginSource.getAllowedActivityNames().contains(intent.getComponent().getClassName());
    }

    private void conditionallyReloadTheWatchListRepository() {
        // Fetches watchlist ads only when the local watchlist is empty and debug mode is off.
        // Because onCreate runs this, each new activity repeats the fetch while the list stays
        // empty.
        if (WatchlistManager.getInstance().getCurrentSize() == 0 && !AppSettingsImpl.getInstance().isDebugEnabled()) {
            WatchlistManager.getInstance().getAds(false, false);
        }
    }

    protected void addRxDisposable(Disposable disposable) {
        // mDisposables is created in onCreate, so calling this earlier throws a
        // NullPointerException.
        mDisposables.add(disposable);
    }

    /**
     * Copies the deep link path extra from this activity's own intent onto an outgoing intent, so
     * the next screen keeps that path. A null or empty path is not copied.
     */
    protected void buildIntentWithDeeplinkPath(Intent intent){
        Intent thisIntent = getIntent();
        String deeplinkPath = (thisIntent != null) ? thisIntent.getStringExtra("EcgDeeplinkPathForGa") : null;

        if (!TextUtils.isEmpty(deeplinkPath)) {
            intent.putExtra("EcgDeeplinkPathForGa", deeplinkPath);
        }
    }

    /**
     * After removal, isLoadedFromDeeplink returns false and buildIntentWithDeeplinkPath copies
     * nothing.
     */
    protected void clearDeeplinkPath() {
        Intent thisIntent = getIntent();
        if (thisIntent != null && thisIntent.hasExtra("EcgDeeplinkPathForGa")) {
            thisIntent.removeExtra("EcgDeeplinkPathForGa");
        }
    }

    protected void conditionallyRedirectToLoginActivity(Intent intent) {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            if (activityRequiresLogin(intent)) {
                // Mutates the intent in place. The original target class name goes into the
                // "activity" extra, the same key ActivityLaunchRunnable uses for a destination,
                // and then the component is swapped to LoginActivity.
                intent.putExtra("activity", intent.getComponent().getClassName());
                intent.setClass(this, LoginActivity.class);
            }
        }
    }

    /**
     * Kills the app.
     */
    public void exitApp() {
        // finishAffinity finishes this activity and the activities below it in the current task
        // that share its affinity.
        finishAffinity();
    }

    @Override
    public void finish() {
        super.finish();

        // disable exit animation
        overridePendingTransition(0, 0);
    }

    /**
     * @return The arguments for the fragment
     */
    protected Bundle getArguments() {
        Intent intent = getIntent();
        // Returns null when the launch intent has no bundle under ARGS.
        return intent.getBundleExtra(ARGS);
    }

    /**
     * Delegates to ContextCompat.
     *
     * @param res The desired resource identifier, as generated by the aapt tool.
     * @return The color value.
     */
    public int getColorRes(int res) {
        return ContextCompat.getColor(this, res);
    }

    public Drawable getDrawableRes(int drawableRes) {
        return ContextCompat.getDrawable(this, drawableRes);
    }

    /**
     * Get the main content view for use in snackbars for example
     *
     * @return view
     */
    public View getMainContentView() {
        return findViewById(R.id.content);
    }

    /**
     * Convenience method for retrieving a string array.  This delegates to getResources().getStringArray()
     *
     * @param res The desired resource identifier, as generated by the aapt tool.
     * @return The string array
     */
    public String[] getStringArray(int res) {
        Resources resources = getResources();
        return resources.getStringArray(res);
    }

    public void goToLocationSettings() {
        Intent locationSettingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        // resolveActivity returns null when no app handles location settings. Calling
        // startActivity in that case would throw ActivityNotFoundException, so the failure is
        // logged instead.
        if (locationSettingsIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(locationSettingsIntent);
        } else {
            AppLog.error(getClass().getSimpleName(), "unable to start location settings");
        }
    }

    public void goToParentActivity() {
        // Any fragment back stack entry is popped through onBackPressed first. Only when the stack
        // is empty is the declared parent activity used.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount <= 0) {
            Intent parentIntent = getSupportParentActivityIntent();
            // shouldUpRecreateTask is true when this activity is running in another task, so up
            // navigation must build the app's own back stack before this activity finishes.
            if (parentIntent != null && NavUtils.shouldUpRecreateTask(this, parentIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up.
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create((Context)this);
                taskStackBuilder.addNextIntentWithParentStack(parentIntent);

                taskStackBuilder.startActivities();

                // disable exit animation
                overridePendingTransition(0,0);

                finish();
            } else {
                // This activity is part of this app's task, so simply
                // navigate up to the logical parent activity.
                if (parentIntent != null) {
                    // As task root, this activity has nothing below it. The parent and its
                    // declared ancestors are therefore started as a fresh stack instead of
                    // navigating up within the task.
                    if (isTaskRoot()) {
                        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create((Context)this);
                        taskStackBuilder.addNextIntentWithParentStack(parentIntent);
                        taskStackBuilder.startActivities();

                        // disable exit animation
                        overridePendingTransition(0, 0);

                        finish();
                    } else {
                        NavUtils.navigateUpTo(this, parentIntent);

                        overridePendingTransition(0, 0);
                    }
                } else { // parentIntent null, let system handle
                    onBackPressed();
                }
            }
        } else {
            onBackPressed();
        }
    }

    public void goToSystemSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets this app's own details page through a package: URI built from the application's
        // package name.
        intent.setData(Uri.parse("package:" + CoreApplication.getInstance().getPackageName()));
        startActivity(intent);
    }

    /**
     * Disposes every registered disposable at once through a CompositeDisposable, then clears the
     * list so a second call does nothing. A null or empty list is skipped.
     */
    protected void unsubscribeFromRxRequests() {
        if (mDisposables != null && mDisposables.size() > 0) {
            CompositeDisposable disposableContainer = new CompositeDisposable(mDisposables);
            disposableContainer.dispose();
            mDisposables.clear();
        }
    }

    @Override
    public void hideBlockingProgressBar() {
        ViewUtils.hideBlockingProgress(getWindow());
    }

    /**
     * Both progress methods map to the blocking overlay drawn over the window.
     */
    @Override
    public void hideProgressBar() {
        hideBlockingProgressBar();
    }

    public boolean isActivityResumed() {
        return isResumed;
    }

    protected boolean isLoadedFromDeeplink() {
        Intent intent = getIntent();
        // True whenever the key is present, even if its value is empty.
        return intent != null && intent.hasExtra("EcgDeeplinkPathForGa");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHeightUtil.getInstance().initDimensions(this);

        // Restores the dialog flag so the network failure dialog stays suppressed after recreation
        // until onRetryDialogDismiss clears it.
        if (savedInstanceState != null) {
            showingSystemDialog = savedInstanceState.getBoolean("showingSystemDialog");
        }

        conditionallyReloadTheWatchListRepository();

        // Make the handler
        mHandler = new Handler();

        mDisposables = new ArrayList<>();

        lifecycleCallbacks.onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Called from the onDestroy of every activity built on this base, not only the last one.
        ServicePoolManager.shutDown();

        unsubscribeFromRxRequests();

        lifecycleCallbacks.onActivityDestroyed(this);
    }

    /**
     * Runs on an EventBus background thread, so it must not touch views. A key already held by
     * AppLog is skipped, so a repeated key is not sent again to the overlay or the Slack logger.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(AnalyticsEvent event) {
        String message = event.getMessage();
        long key = event.getKey();

        // log each message only once
        if (!AppLog.containsKey(key)) {
            AppLog.put(key, message);

            DebugOverlay.log(message);

            SlackLoggerFactory.getAnalyticLogger().logIfEnabled(message);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        EventBus.getDefault().post(new LowMemoryEvent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent keeps returning the original launch intent.
        EventBus.getDefault().post(new NewIntentEvent(intent));
    }

    @Override
    protected void onPause() {
        // The listener is told of the pause before super.onPause, while onResume notifies it after
        // super.onResume.
        lifecycleCallbacks.onActivityPaused(this);
        super.onPause();

        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes that PermissionsChecker accepts as valid ordinals go to it. Any other code
        // falls through to the framework handling.
        if (PermissionsChecker.getInstance().isValidOrdinal(requestCode)) {
            PermissionsChecker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;

        lifecycleCallbacks.onActivityResumed(this);
    }

    public void onRetryDialogDismiss() {
        showingSystemDialog = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("showingSystemDialog", showingSystemDialog);

        lifecycleCallbacks.onActivitySaveInstanceState(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Try to restore the login in the background
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        // Login restoration runs on a new single-thread executor at each start. shutdown lets the
        // submitted task finish and then ends the thread, so onStart does not wait for it.
        executorService.submit(() -> UserAccountManager.getInstance().restoreLogin());
        executorService.shutdown();

        lifecycleCallbacks.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        // A sticky post, so a subscriber that registers later still receives the latest stop
        // event, which carries this subclass's fully qualified class name.
        EventBus.getDefault().postSticky(new ActivityStoppedEvent(getClass().getName()));
        super.onStop();

        lifecycleCallbacks.onActivityStopped(this);
    }

    @Override
    public void showBlockingProgressBar() {
        ViewUtils.showBlockingProgress(getWindow(), getLayoutInflater());
    }

    public void showNoNetworkSnackBar() {
        // Removing every pending callback and then waiting one second debounces the snackbar: five
        // calls within a second show it once. It also drops any other runnable posted to mHandler.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new NoNetworkSnackbarRunnable(this), 1000L);
    }

    @Override
    public void showProgressBar() {
        showBlockingProgressBar();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call from these activities passes through the login redirect and has
        // its transition disabled.
        conditionallyRedirectToLoginActivity(intent);
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void startActivityWithAnimations(Intent intent, int enterAnim, int exitAnim) {
        // Applies the same login redirect, but the caller's animations are passed through
        // ActivityOptions instead of being disabled.
        conditionallyRedirectToLoginActivity(intent);
        ContextCompat.startActivity(this, intent,
                ActivityOptionsCompat.makeCustomAnimation(this, enterAnim, exitAnim).toBundle());
    }

    public void startNetworkFailureDialog() {
        // Passes this subclass's class name as the activity argument, with no args bundle.
        startNetworkFailureDialog(null, getClass().getName());
    }

    public void startNetworkFailureDialog(Bundle args, String activity) {
        // The flag allows one dialog until onRetryDialogDismiss resets it, so repeated network
        // failures do not stack dialogs.
        if (!showingSystemDialog) {
            showingSystemDialog = true;

            NetworkFailureDialog dialog = NetworkFailureDialog.newInstance(getString(com.drarotor.android.beta.R.string.NoNetworkError), args, activity);
            dialog.show(this, getSupportFragmentManager(), NetworkFailureDialog.class.getName());
        }
    }
}
