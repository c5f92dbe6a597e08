package com.ebay.app.common.activities;

import android.os.Bundle;

/**
 * An interface for navigating between activities
 */
public interface ActivityNavigator {
    /**
     * Navigate to the given activity
     * @param activity the activity class to go to
     */
    void gotoActivity(Class<?> activity);

    /**
     * Navigate to the login activity
     */
    void gotoLoginActivity(Class<?> redirectActivityClass, String redirectActivityAction, int redirectActivityContext, Bundle args);

    /**
     * Update the title displayed on the action bar
     */
    void updateActionBarTitle();
}
