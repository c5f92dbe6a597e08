/*
 * Hosts the profile-editing screen inside the drawer activity, starting with
 * EditUserProfileFragment under the EditProfile title. Activity results with request codes 4 and 2
 * are passed on to that fragment, found by its class-name tag. Each back press logs a cancel
 * event, then goes either to a registered listener or to the default handling.
 */
package com.ebay.app.userAccount.edit.activities;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.userAccount.profile.EditUserProfileFragment;
import com.drarotor.android.beta.R;

public class EditUserProfileActivity extends BaseDrawerActivity {
    /**
     * While this is set, the listener takes over back presses completely, and the default back
     * behaviour runs only when it is null.
     */
    private BackPressListener backPressListener = null;

    public void setBackPressListener(BackPressListener listener) {
        this.backPressListener = listener;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.EditProfile);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        return new EditUserProfileFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment editProfile = null;
        // Other request codes stop after the superclass call, because editProfile stays null.
        if (requestCode == 4 || requestCode == 2) {
            editProfile = getSupportFragmentManager().findFragmentByTag(EditUserProfileFragment.class.getName());
        }
        if (editProfile != null) {
            editProfile.onActivityResult(requestCode, resultCode, data); // Calling the method to do the actual handling
        }
    }

    @Override
    public void onBackPressed() {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withPageName("EditProfile");
        // Sent before the listener check, so the event fires on every back press whether or not a
        // listener is set.
        builder.sendEvent("ProfileEditCancel");

        if (backPressListener != null) {
            backPressListener.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    public interface BackPressListener {
        void onBackPressed();
    }
}
