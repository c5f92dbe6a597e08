/*
 * Shared behaviour for post-ad sub-screens that end with a Save action in the options menu. Save
 * does one of three things: it focuses the wrapper layout when fields are invalid, it leaves the
 * screen through the activity's back press when there are pending changes, or it marks the screen
 * for refresh and shows a toast when there is nothing to save. Subclasses supply the location
 * browse screen name, recorded in onCreate, and can override the validity, pending-change and
 * message hooks.
 */
package com.ebay.app.postAd.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.postAd.activities.BasePostActivity;
import com.drarotor.android.beta.R;

/**
 * Base for sub-screens with a Save action. While started it is the activity's back-press listener
 * and stops being one in onStop. mContext is cast to BasePostActivity, so the host must be one.
 */
public abstract class PostAdSpokeFragment extends PostAdBaseFragment implements BasePostActivity.BackPressListener {

    private MenuItem saveMenuItem;
    private View.OnClickListener saveClickListener;

    protected abstract String getLocationBrowseScreen();

    /**
     * Called from onStop so clicks on the menu item's action view no longer reach this fragment
     * once it has stopped.
     */
    private void clearSaveClickListener() {
        if (saveMenuItem != null && saveMenuItem.getActionView() != null) {
            saveMenuItem.getActionView().setOnClickListener(null);
        }
        saveClickListener = null;
    }

    private void saveOrHighlightErrors() {
        // Tracking runs first because, when there are pending changes, it unsets this fragment as
        // the activity's back-press listener before the back press below leaves the screen.
        trackSaveClicked();

        if (hasInvalidFields()) {
            wrapperLayout.requestFocus();
        } else if (hasPendingChanges()) {
            clearNeedsRefresh();
            getActivity().onBackPressed();
        } else {
            markNeedsRefresh();
            ViewUtils.showToast(getString(getNothingToSaveMessage()), Toast.LENGTH_LONG);
        }
    }

    private void attachSaveClickListener() {
        if (saveMenuItem != null && saveMenuItem.getActionView() != null) {
            // Clicks on the item's action view go through onOptionsItemSelected, which gives them
            // the same save handling as selecting the menu item.
            saveClickListener = v -> onOptionsItemSelected(saveMenuItem);
            saveMenuItem.getActionView().setOnClickListener(saveClickListener);
        }
    }

    /**
     * Default: no field is invalid.
     */
    protected boolean hasInvalidFields() {
        return false;
    }

    /**
     * By default a screen has pending changes exactly when computeLocationValid returns true.
     */
    public boolean hasPendingChanges() {
        return computeLocationValid();
    }

    protected void trackSaveClicked() {
        // Sends PostAdSaveClicked in every case; only with pending changes does it also clear the
        // activity's back-press listener.
        if (hasPendingChanges()) {
            ((BasePostActivity) mContext).setBackPressListener(null);
        }
        AnalyticsBuilder ab = new AnalyticsBuilder();
        ab.sendEvent("PostAdSaveClicked");
    }

    @Override
    public void onBackPressed() {
        AnalyticsBuilder ab = new AnalyticsBuilder();
        ab.sendEvent("PostAdBackClicked");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.saveLocation(getLocationBrowseScreen());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.post_ad_spoke_menu, menu);
        saveMenuItem = menu.findItem(R.id.save);
        // Attached again here because the menu may not exist yet when onStart runs; the null
        // checks in attachSaveClickListener cover that case.
        attachSaveClickListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        updateActionBarTitle();
        hideHeader();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            saveOrHighlightErrors();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        if (args != null) {
            boolean highlightErrors = args.getBoolean("highlightErrorsOnCreate", false);
            // Posted to the view's queue instead of run directly; the argument is then removed, so
            // later resumes do not repeat the highlight.
            if (highlightErrors) {
                getView().post(new HighlightErrorsRunnable(this));
            }
            args.remove("highlightErrorsOnCreate");
        }
    }

    /**
     * Registers as back-press listener and reattaches the save listener, matching the removals in
     * onStop.
     */
    @Override
    public void onStart() {
        super.onStart();

        ((BasePostActivity) mContext).setBackPressListener(this);
        attachSaveClickListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((BasePostActivity) mContext).setBackPressListener(null);
        clearSaveClickListener();
    }

    protected int getNothingToSaveMessage() {
        return R.string.PostHighlightErrorsToast;
    }
}
