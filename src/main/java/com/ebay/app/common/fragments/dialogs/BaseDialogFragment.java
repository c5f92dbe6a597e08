package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.activities.MetaActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.TrackingBundle;
import com.ebay.app.common.utils.FormatUtils;

/**
 * Base class for dialog fragments.
 *
 */
public class BaseDialogFragment extends DialogFragment implements SelectionListener {

    static final int DELAY_MILLISECONDS = 500;

    /**
     * Skips the dismiss while the activity is not resumed, avoiding a fragment transaction after
     * state is saved. The dialog then stays showing. forceDismiss skips this check.
     */
    public void dismiss() {
        if (! isActivityResumed()) {
            Log.e(getClass().getSimpleName(), "dismiss: preventing fragment transaction");
            FormatUtils.dumpStackTrace(getClass().getSimpleName());
            return;
        }
        super.dismiss();
    }

    /**
     * A fragment found under the tag is returned even if it does not implement clazz, and the cast
     * then fails in the caller. The activity is used only when no fragment matched and the
     * activity implements clazz; otherwise the result is null.
     */
    protected <T> T findListener(String name, Class<T> clazz){
        Object listener = null;
        Fragment f = null;

        try {
            if(name!= null ) {
                f = getFragmentManager().findFragmentByTag(name);
            }
        }catch(Exception e){
            //already defaulted to null, don't really care here.
        }
        // getActivity() is dereferenced here, so the fragment must be attached.
        if(f==null && clazz.isAssignableFrom(getActivity().getClass())){
            try {
                listener = getActivity();
            }catch(Exception e){
                listener = null;
            }
        }
        else {
            listener = f;
        }

        return (T)listener;
    }

    public void forceDismiss() {
        super.dismiss();
    }

    protected MetaActivity getMetaActivity() {
        if (getActivity() != null && getActivity() instanceof MetaActivity) {
            return (MetaActivity) getActivity();
        }

        // This is a fallback for an activity hosted inside a MetaActivity parent.
        if (getActivity() != null && getActivity().getParent() != null && getActivity().getParent() instanceof MetaActivity) {
            return (MetaActivity) getActivity().getParent();
        }

        return null;
    }

    protected void googleAnalyticsTrackSocial(String page, String network, TrackingBundle trackingDataService) {
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.withPageName(page);
        analytics.withType(network);
        if (trackingDataService != null) {
            analytics.withTrackingBundle(trackingDataService);
        }
        analytics.sendAction();
    }

    //
    //gotoLoginActivityForResult() -- common code to handle sending the user to the login activity.
    //
    public void gotoLoginActivityForResult(Class<?> loginActivityClass, String action, int requestCode,
                                              Bundle extras) {
        if (getMetaActivity() == null) {
            Log.e(getClass().getSimpleName(), "no meta activity");
            return;
        }

        getMetaActivity().gotoLoginActivity(loginActivityClass, action, requestCode, extras);
    }

    /**
     * Returns false when there is no activity or the activity is not a BaseActivity.
     */
    public boolean isActivityResumed() {
        try {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                return activity.isActivityResumed();
            }
        } catch (ClassCastException ex) {
            Log.e(getClass().getSimpleName(),"Activity is not a BaseActivity", ex);
        }

        return false;
    }

    //if the fragment isn't added, it can't be run.
    public void runOnUiThread(Runnable runnable){
        // A detached fragment has no activity to post to, so the runnable is dropped.
        if(isAdded()){
            getActivity().runOnUiThread(new AddedCheckRunnable(this,runnable));
        }
    }

    /**
     * Method only to prevent clients from accidentally calling the super implementation.
     *
     */
    @Override
    public int show(FragmentTransaction transaction, String tag){
        throw new UnsupportedOperationException("Don't use this method; use the one that includes the parent activity as an argument");
    }
    /**
     * Shows the dialog if the parent activity is still active. If not it will log an error & dump stack trace.
     *
     * @return the transaction id, or -1 if the dialog was not shown
     */
    public int show(Activity parentActivity, FragmentTransaction transaction, String tag) {
        BaseActivity activity;

        try {
            // A null parentActivity passes the cast and is caught by the null check below.
            activity = (BaseActivity)parentActivity;
        } catch (ClassCastException e) {
            Log.e(getClass().getSimpleName(), "show: possible non-BaseActivity class used",e);
            return -1;
        }

        // Shows the dialog only for a resumed BaseActivity; otherwise it logs, dumps a stack trace
        // and returns -1.
        if (activity != null && activity.isActivityResumed()) {
            return super.show(transaction,tag);
        }

        Log.e(getClass().getSimpleName(), "show: preventing fragment transaction");
        FormatUtils.dumpStackTrace(getClass().getSimpleName());

        return -1;
    }

    /**
     * Method only to prevent clients from accidentally calling the super method implementation.
     *
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        throw new UnsupportedOperationException("Don't use this method; use the one that includes the parent activity as an argument");
    }
    /**
     * Shows the dialog if the parent activity is still active. If not it will log an error & dump stack trace.
     */
    public void show(Activity parentActivity, FragmentManager manager, String tag) {
        BaseActivity activity;

        try {
            activity = (BaseActivity)parentActivity;
        } catch (ClassCastException e) {
            Log.e(getClass().getSimpleName(), "show: possible non-BaseActivity class used",e);
            return;
        }

        if (activity != null && activity.isActivityResumed()) {
            super.show(manager,tag);
            return;
        }

        Log.e(getClass().getSimpleName(), "show: preventing fragment transaction");
        FormatUtils.dumpStackTrace(getClass().getSimpleName());
    }

    /**
     * Listener interface which is one potential way to handle input from the user.
     * Input from an ActionDialog is also posted as a DialogEvent on the EventBus.
     */
    public interface ClickListener{
        public void onClick(String dialogName, int which, Bundle callbackObject);
    }

    /**
     * Listener interface that is used to receive key events from a dialog.
     */
    public interface KeyEventListener{
        public boolean onKeyEvent(String dialogName, int keyCode, KeyEvent event, Bundle callbackObject);
    }

    /**
     * Listener interface that is used to notify callers that a dialog has been cancelled.  This should
     * give them a way to handle custom code for the dialog in which they are interested.
     * A DialogCancelEvent is also posted on the EventBus.
     */
    public interface CancelListener{
        public void onCancelled(String dialogName, Bundle callbackObject);
    }

    /**
     * Interface that is used to allow custom views to be inflated and added dynamically to a dialog.
     * A DialogCustomLayoutEvent is also posted on the EventBus.
     */
    public interface CustomLayoutListener{
        public void onCustomLayoutInflated(String dialogName, View inflatedView, Bundle callbackObject);
    }

    public interface DismissListener{
        public void onDismiss();
    }
}
