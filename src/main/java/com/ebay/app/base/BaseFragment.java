package com.ebay.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.activities.MetaActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.DialogFactory;
import com.ebay.app.common.fragments.dialogs.NetworkFailureDialog;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ProgressIndicator;
import com.ebay.app.common.utils.StatusBarHeightUtil;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.featurePurchase.flow.PurchaseFlowHandler;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import java.util.Locale;

/**
 * Class which should be subclassed for every type of sub-fragment inside the {@link MetaActivity} fragment stack host
 * <p/>
 * This base class provides a number of services to the subclass.
 */
public class BaseFragment extends Fragment implements NetworkFailureDialog.NetworkFailureListener, BaseDialogFragment.ClickListener {
    /**
     * Not read anywhere in this class; the value is in milliseconds only if callers treat it that
     * way.
     */
    public static final int SNACKBAR_LONG_DELAY = 3500;

    protected static final String ARGS = "args";

    protected BaseFragment.HostInterface mHostInterface;
    protected ProgressIndicator mProgressBarInterface;
    protected Handler mHandler;
    protected Snackbar mSnackbar;
    /**
     * Records what this fragment asked for, apart from what the shared host shows. This lets
     * onResume restore it after onPause hides the bars. It is also saved across recreation.
     */
    protected boolean mProgressBarVisible = false;
    protected boolean mBlockingProgressBarVisible = false;
    /**
     * When false, onResume leaves the drawer lock state of a BaseDrawerActivity untouched.
     */
    protected boolean mSupportsNavigation = true;
    /**
     * Comes from saved state, or on first creation from the "suppress_navigation" argument. While
     * mSupportsNavigation is true, it locks the left drawer on every resume.
     */
    protected boolean mSuppressNavigation = false;
    protected String mCurrentLocale = Locale.getDefault().toString();
    protected Context mContext;
    private PurchaseFlowHandler mPaymentStrategy;

    /**
     * Removes the "EcgDeeplinkPathForGa" extra from the hosting activity's own intent, so later
     * getIntent calls no longer see it. Does nothing when detached or when the extra is absent.
     */
    protected void clearDeeplinkPath() {
        Activity activity = getActivity();
        Intent i = activity != null ? activity.getIntent() : null;
        boolean shouldCreateNewEvent = i != null && i.hasExtra("EcgDeeplinkPathForGa");
        if (shouldCreateNewEvent) {
            i.removeExtra("EcgDeeplinkPathForGa");
        }
    }

    /**
     * Set automatically in onAttach when the context implements it, or through setHostInterface.
     * Without it, every stack method on this fragment does nothing.
     */
    public interface HostInterface {
        void pushToStack(BaseFragment fragment);
        void replaceStack(BaseFragment fragment);
        void clearStack();
        void popStack();

        /**
         * Clear the current stack of fragments down until TAG is found in the backstack. All fragments pushed to the stack from TAG will be removed.
         *
         * @param tag
         */
        void clearStackToFragment(String tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Every host must implement ProgressIndicator; any other context fails here with a
        // ClassCastException.
        mProgressBarInterface = (ProgressIndicator) context;
        if (context instanceof HostInterface) {
            setHostInterface((HostInterface) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Saved state wins over arguments. The "suppress_navigation" argument is read only on
        // first creation, so a recreated fragment keeps the value it saved.
        if (savedInstanceState != null) {
            mProgressBarVisible = savedInstanceState.getBoolean("progressBarVisible");
            mBlockingProgressBarVisible = savedInstanceState.getBoolean("blockingProgressBarVisible");
            mCurrentLocale = savedInstanceState.getString("currentLocale");
            mSuppressNavigation = savedInstanceState.getBoolean("suppressNavigation");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                mSuppressNavigation = args.getBoolean("suppress_navigation", mSuppressNavigation);
            }
        }
        // Bound to the looper of the thread running onCreate, the main thread, so the delayed
        // snackbar posts run on the UI thread.
        mHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, every progress call below becomes a no-op through its null check.
        mProgressBarInterface = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the host indicators but keeps the visibility flags, so resumeProgressBarStates can
        // bring them back.
        ProgressIndicator progress = mProgressBarInterface;
        if (progress != null) {
            progress.hideProgressBar();
            progress.hideBlockingProgressBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the drawer update on every resume, including the first.
        resumeProgressBarStates();
        if (mSupportsNavigation && getActivity() instanceof BaseDrawerActivity) {
            if (mSuppressNavigation) {
                ((BaseDrawerActivity) getActivity()).lockLeftDrawer();
            } else {
                ((BaseDrawerActivity) getActivity()).unlockLeftDrawer();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putBoolean("progressBarVisible", mProgressBarVisible);
        outState.putBoolean("blockingProgressBarVisible", mBlockingProgressBarVisible);
        outState.putString("currentLocale", mCurrentLocale);
        outState.putBoolean("suppressNavigation", mSuppressNavigation);
    }

    /**
     * Finds the enclosing {@link MetaActivity}, either the activity itself or its parent.
     */
    private MetaActivity getMetaActivity() {
        MetaActivity metaActivity = null;
        if (getActivity() != null && getActivity() instanceof MetaActivity) {
            metaActivity = (MetaActivity) getActivity();
        } else if (getActivity() != null && getActivity().getParent() != null && getActivity().getParent() instanceof MetaActivity) {
            metaActivity = (MetaActivity) getActivity().getParent();
        }
        return metaActivity;
    }

    /**
     * Gets the title that appears in the top action bar.
     *
     * @return the title
     */
    public String getActionBarTitle() {
        // Subclasses override this; the default has no title.
        return null;
    }

    public void updateActionBarTitle() {
        MetaActivity metaActivity = getMetaActivity();

        if (metaActivity == null) {

            Log.e(this.getClass().getSimpleName(), "no meta activity");

            return;
        }

        metaActivity.updateActionBarTitle();
    }

    /**
     * Pushes another fragment to the activity stack.
     *
     * @param fragment the new {@link BaseFragment} that you wish to display
     */
    public void pushToStack(BaseFragment fragment) {
        pushToStack(fragment, false);
    }

    /**
     * Pushes another fragment to the activity stack.
     *
     * @param fragment the new {@link BaseFragment} that you wish to display
     * @param forceExecuteTransaction push even if the activity is not resumed
     */
    public void pushToStack(BaseFragment fragment, boolean forceExecuteTransaction) {
        // Outside the resumed state, the push is dropped rather than queued, and only a log entry
        // and stack dump record it. forceExecuteTransaction skips that check but not the host null
        // check.
        if (isActivityResumed() || forceExecuteTransaction) {
            if (mHostInterface != null) {
                mHostInterface.pushToStack(fragment);
            }
        } else {
            Log.e(getClass().getSimpleName(), "pushToStack: preventing fragment transaction");
            FormatUtils.dumpStackTrace(getClass().getSimpleName());
        }
    }

    /**
     * Tells the activity to clear the fragment stack of all fragments.
     */
    public void clearStack() {
        // Unlike pushToStack, there is no way to force this while the activity is not resumed.
        if (isActivityResumed()) {
            if (mHostInterface != null) {
                mHostInterface.clearStack();
            }
        } else {
            Log.e(getClass().getSimpleName(), "clearStack: preventing fragment transaction");
            FormatUtils.dumpStackTrace(getClass().getSimpleName());
        }
    }

    /**
     * Clear the current stack of fragments down until TAG is found in the backstack. All fragments pushed to the stack from TAG will be removed.
     *
     * @param tag
     */
    public void clearStackToFragment(String tag) {
        if (isActivityResumed()) {
            if (mHostInterface != null) {
                mHostInterface.clearStackToFragment(tag);
            }
        } else {
            Log.e(getClass().getSimpleName(), "clearStackToFragment: preventing fragment transaction");
            FormatUtils.dumpStackTrace(getClass().getSimpleName());
        }
    }

    /**
     * Pops the activity stack and shows the fragment below the current one.
     */
    public void popStack() {
        if (isActivityResumed()) {
            if (mHostInterface != null) {
                mHostInterface.popStack();
            }
        } else {
            Log.e(getClass().getSimpleName(), "popStack: preventing fragment transaction");
            FormatUtils.dumpStackTrace(getClass().getSimpleName());
        }
    }

    /**
     * Finishes the enclosing activity
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Resolved against the application context, so it works while detached. Theme-dependent values
     * come from the application theme, not the activity's.
     */
    public int getColor(int resId) {
        return ContextCompat.getColor(CoreApplication.getInstance(), resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(CoreApplication.getInstance(), resId);
    }

    @Override
    public void startActivity(Intent intent) {
        // Overridden so a call while detached is silently dropped, instead of Fragment's default,
        // which throws when not attached to an activity.
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    public void setResult(int resultCode, Intent data) {
        if (getActivity() != null) {
            getActivity().setResult(resultCode, data);
        }
    }

    /**
     * Used to retrieve the services that are available as this {@link BaseFragment}'s owner
     */
    public BaseFragment.HostInterface getHostInterface() {
        return mHostInterface;
    }

    /**
     * Allows you to set the services available to this {@link BaseFragment}
     */
    public void setHostInterface(BaseFragment.HostInterface hostInterface) {
        mHostInterface = hostInterface;
    }

    /**
     * Retrieves this {@link BaseFragment}'s enclosing {@link Activity}, cast to a {@link BaseActivity}.
     */
    public BaseActivity getBaseActivity() {
        // Returns null both when detached and when the host is not a BaseActivity.
        try {
            return (BaseActivity) getActivity();
        } catch (ClassCastException e) {
            Log.e(getClass().getSimpleName(), "getBaseActivity failure, not a BaseActivity", e);
            return null;
        }
    }

    public BaseDrawerActivity getDrawerActivity() {
        try {
            return (BaseDrawerActivity) getActivity();
        } catch (ClassCastException e) {
            Log.e(getClass().getSimpleName(), "getDrawerActivity failure, not a DrawerActivity", e);
            return null;
        }
    }

    /**
     * False when detached, when the host is not a BaseActivity, or when it reports itself not
     * resumed.
     */
    public boolean isActivityResumed() {
        try {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            return (baseActivity != null && baseActivity.isActivityResumed());
        } catch (ClassCastException e) {
            Log.e(getClass().getSimpleName(), "not a BaseActivity", e);
        }

        return false;
    }

    @Override
    public void onClick(String dialogName, int which, Bundle extras) {
        //some fragments will need to override this
    }

    @Override
    public void onNetworkFailureDialogClick(Bundle extras) {
        //some fragments will need to override this
    }

    public void startNetworkFailureDialog() {
        startNetworkFailureDialog(null);
    }

    public void startNetworkFailureDialog(Bundle data) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).startNetworkFailureDialog(data, this.getClass().getName());
        }
    }

    /**
     * Session timeout and security errors go to login; network failure shows the retry dialog and
     * ignores data. Any other code is stored under "errorCode" as its enum ordinal, so reordering
     * ApiErrorCode changes the stored numbers. A caller's bundle is changed in place.
     */
    protected void handleNetworkError(ApiError error, Bundle data) {
        ApiErrorCode code = error.getErrorCode();
        if (code == ApiErrorCode.SESSION_TIMEOUT_ERROR || code == ApiErrorCode.SECURITY_ERROR) {
            gotoLoginActivity(null, getString(R.string.SessionTimeoutMessage));
        } else if (code == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            startNetworkFailureDialog();
        } else {
            if (data == null) {
                data = new Bundle();
            }
            data.putInt("errorCode", code.ordinal());
            showErrorDialog(error, null, null, data);
        }
    }

    protected void showErrorDialog(ApiError error, String dialogName, String message, Bundle extraParameters) {
        showErrorDialog(error, dialogName, message, extraParameters, new DialogFactory());
    }

    protected void showErrorDialog(ApiError error, String dialogName, String message, Bundle extraParameters, DialogFactory dialogFactory) {
        // An empty or null name falls back to "errorDialog".
        dialogName = dialogName == null || dialogName.length() == 0 ? "errorDialog" : dialogName;
        // Message precedence is the explicit message, then the error's message, then the generic
        // communication message with the brand name substituted into it.
        message = message == null || message.length() == 0 ? error != null ? error.getMessage() : message : message;
        // just in case error message is EMPTY we need a message here.
        message = message != null && !message.isEmpty() ? message : String.format(getString(R.string.CommunicationErrorMessage), getString(R.string.brand_name));
        dialogFactory.buildDialog(dialogName, getString(R.string.Error), message, getString(R.string.OK), this.getClass(), extraParameters)
                .showReplacing(getActivity(), getFragmentManager());
    }

    public void showProgressBar() {
        // A request made while the fragment is not visible is ignored and the flag stays false.
        // Hiding, by contrast, works at any time.
        if (isVisible() && mProgressBarInterface != null) {
            mProgressBarVisible = true;
            mProgressBarInterface.showProgressBar();
        }
    }

    public void hideProgressBar() {
        if (mProgressBarInterface != null) {
            mProgressBarVisible = false;
            mProgressBarInterface.hideProgressBar();
            // Hiding the normal bar also clears a blocking bar, so one hide call ends both.
            if (isBlockingProgressBarVisible()) {
                hideBlockingProgressBar();
            }
        }
    }

    public boolean isProgressBarVisible() {
        return mProgressBarVisible;
    }

    public void showBlockingProgressBar() {
        if (mProgressBarInterface != null) {
            mBlockingProgressBarVisible = true;
            mProgressBarInterface.showBlockingProgressBar();
        }
    }

    public void hideBlockingProgressBar() {
        if (mProgressBarInterface != null) {
            mBlockingProgressBarVisible = false;
            mProgressBarInterface.hideBlockingProgressBar();
        }
    }

    public boolean isBlockingProgressBarVisible() {
        return mBlockingProgressBarVisible;
    }

    /**
     * Hides explicitly when a flag is false, so the shared host ends up showing exactly this
     * fragment's state rather than leftovers.
     */
    protected void resumeProgressBarStates() {
        if (mProgressBarInterface != null) {
            if (mProgressBarVisible) {
                mProgressBarInterface.showProgressBar();
            } else {
                mProgressBarInterface.hideProgressBar();
            }
            if (mBlockingProgressBarVisible) {
                mProgressBarInterface.showBlockingProgressBar();
            } else {
                mProgressBarInterface.hideBlockingProgressBar();
            }
        }
    }

    public void showErrorSnackBar(int stringResourceId) {
        // getString needs an attached context and throws otherwise, hence the isAdded check.
        if (isAdded()) {
            showErrorSnackBar(getString(stringResourceId));
        }
    }

    public void showNoNetworkSnackBar() {
        showErrorSnackBar(R.string.NetworkIsNotAvailable);
    }

    public void showErrorSnackBar(final String message) {
        ViewUtils.hideKeyboard(getBaseActivity());
        //Drop any pending snackbar before posting a new one
        mHandler.removeCallbacksAndMessages(null);
        // Shown after 1000 ms. The view and the added state are checked again because the fragment
        // may have gone in the meantime.
        mHandler.postDelayed(() -> {
            View rootView = getView();
            if (rootView != null && isAdded()) {
                mSnackbar = ViewUtils.makeSnackbarText(rootView, message, Snackbar.LENGTH_LONG);
                mSnackbar.show();
            }
        }, 1000);
    }

    /**
     * Ensures that code runs on the UI thread. Unlike {@link Activity#runOnUiThread(Runnable)}
     * it also checks that the fragment is still added.
     *
     * @param runnable
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (isAdded() && activity != null) {
            activity.runOnUiThread(() -> {
                if (isAdded()) {
                    // Checked again at run time because the runnable may be queued and run after
                    // the fragment is removed.
                    runnable.run();
                }
            });
        }
    }

    /** Asks the host activity, if any, to rebuild its options menu. */
    public void invalidateOptionsMenu() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public void gotoLoginActivity(Class<?> classType) {
        gotoLoginActivity(classType, null, -1, null);
    }

    public void gotoLoginActivity(Class<?> classType, Bundle intentBundle) {
        gotoLoginActivity(classType, null, -1, intentBundle);
    }

    public void gotoLoginActivity(Class<?> classType, String toastMessage) {
        gotoLoginActivity(classType, toastMessage, -1, null);
    }

    public void gotoLoginActivity(Class<?> classType, String toastMessage, int requestCode, Bundle intentBundle) {

        MetaActivity metaActivity = getMetaActivity();

        if (metaActivity == null) {

            Log.e(this.getClass().getSimpleName(), "no meta activity");

            return;
        }

        gotoLoginActivityForResult(classType, toastMessage, requestCode, intentBundle);
    }

    /**
     * Starts the login activity through the enclosing {@link MetaActivity}.
     */
    public void gotoLoginActivityForResult(Class<?> classType, String toastMessage, int requestCode, Bundle intentBundle) {

        MetaActivity metaActivity = getMetaActivity();

        if (metaActivity == null) {

            Log.e(this.getClass().getSimpleName(), "no meta activity");
            return;
        }

        metaActivity.gotoLoginActivity(classType, toastMessage, requestCode, intentBundle);
    }

    public void gotoActivity(Class<?> classType) {

        MetaActivity metaActivity = getMetaActivity();

        if (metaActivity == null) {

            Log.e(this.getClass().getSimpleName(), "no meta activity");

            return;
        }

        getMetaActivity().gotoActivity(classType);
    }

    protected PurchaseFlowHandler getPaymentStrategy() {
        // Created on first use and cached for the fragment's lifetime. The host must be a
        // BaseDrawerActivity, or the cast throws.
        if (mPaymentStrategy == null) {
            mPaymentStrategy = AppConfig.getInstance().createPaymentStrategy((BaseDrawerActivity) getActivity());
        }
        return mPaymentStrategy;
    }

    /**
     * Logs the user out and opens the home screen on top of a cleared activity stack.
     * @param analyticsManager the analytics manager to report appropriate event
     */
    protected void logoutAndGoToHome(AnalyticsBuilder analyticsManager) {
        // Log out and send the logout success event
        UserAccountManager.getInstance().logout();
        // Sent only after logout returns, so the event follows the state change.
        analyticsManager.sendEvent("LogoutSuccess");

        // Go back to the homescreen
        Intent i = new Intent();;
        i.setClass(CoreApplication.getInstance(), HomeActivity.class);
        // Every activity in the task is finished, and a new HomeActivity starts as the root.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Goes through this class's startActivity, so it is dropped when the fragment is detached.
        startActivity(i);
    }

    /**
     * Gets the height of the status bar (dependent on screen orientation)
     * @return integer representing the height of the status bar in pixels
     */
    protected int getStatusBarHeight() {
        // Stays 0 when the fragment is not added or the host is not a BaseActivity.
        int toReturn = 0;

        if (isAdded() && getBaseActivity() != null) {
            toReturn = StatusBarHeightUtil.getInstance().getStatusBarHeight(getBaseActivity().getResources().getConfiguration());

        }

        return toReturn;
    }

    /**
     * Gets the height of the status bar plus toolbar (dependent on the screen orientation)
     * @return integer representing the height of the status bar + the toolbar in pixels
     */
    protected int getStatusBarPlusToolbarHeight() {
        int toReturn = 0;

        if (isAdded() && getBaseActivity() != null) {
            toReturn = StatusBarHeightUtil.getInstance().getStatusBarPlusToolbarHeight(getBaseActivity().getResources().getConfiguration());
        }
        return toReturn;
    }

}
