/*
 * Hosts ReplyToAdFragment as a non-top-level drawer screen titled with the email poster string,
 * passing its own arguments on to the fragment. On back press it lets the default handling run,
 * then asks the fragment to record a cancel if the fragment is still found.
 */
package com.ebay.app.contactPoster.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.contactPoster.listeners.ReplyToAdFragment;
import com.drarotor.android.beta.R;

public class ContactPosterActivity extends BaseDrawerActivity {

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    private void notifyFragmentBackPressed() {
        ReplyToAdFragment fragment = findPosterFragment();
        if (fragment != null) {
            fragment.trackCancel();
        }
    }

    /**
     * Looks in the R.id.content container and returns null when it holds another fragment type or
     * nothing.
     */
    private ReplyToAdFragment findPosterFragment() {
        ReplyToAdFragment fragment = null;
        if (getSupportFragmentManager() != null) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.content);
            if (f instanceof ReplyToAdFragment) {
                fragment = ((ReplyToAdFragment) f);
            }
        }

        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.EmailPoster);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        ReplyToAdFragment fragment = new ReplyToAdFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs before the cancel is tracked, and the lookup afterwards still
        // depends on the fragment being in the container.
        super.onBackPressed();
        notifyFragmentBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
