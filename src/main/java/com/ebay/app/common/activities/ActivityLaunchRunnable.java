package com.ebay.app.common.activities;

import android.content.Intent;
import android.util.Log;

import com.ebay.app.common.startup.SplashScreenActivity;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.LoginSource;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.drarotor.android.beta.R;

/**
 * Sends a link to its destination, the login screen or the splash screen. This activity always
 * finishes afterwards.
 */
class ActivityLaunchRunnable implements Runnable {
    final BaseDeepLinkActivity activity;
    final String destination;
    final boolean clearTask;
    final boolean appAlreadyRunning;
    final boolean requiresLogin;
    final Intent intent;

    ActivityLaunchRunnable(BaseDeepLinkActivity baseDeepLinkActivity, String destination, boolean clearTask, boolean appAlreadyRunning, boolean requiresLogin, Intent intent) {
        this.activity = baseDeepLinkActivity;
        this.destination = destination;
        this.clearTask = clearTask;
        this.appAlreadyRunning = appAlreadyRunning;
        this.requiresLogin = requiresLogin;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Goes straight to the destination only when it is known, clearTask and appAlreadyRunning
        // are false, and settings are initialized. Anything else starts at login or splash.
        if (destination != null && !clearTask && !appAlreadyRunning && AppSettingsImpl.getInstance().isInitialized()) {
            Log.d(this.activity.getActivityName(), "Linking - App already running.  Destination " + destination);

            // goto the destination activity, the user will be sent to the login screen
            // if the user is not logged in and the destination activity requires login
            if (requiresLogin || LoginSource.getAllowedActivityNames().contains(destination)) {
                if (!UserAccountManager.getInstance().isLoggedIn()) {
                    // The "activity" extra is left in place here, unlike in the branches that go
                    // straight to the destination.
                    intent.setClass(activity, LoginActivity.class);
                } else {
                    // User logged in, goto destination
                    intent.setClassName(activity, destination);
                    // The destination is opened directly, so the extra naming it is no longer
                    // needed.
                    intent.removeExtra("activity");
                }
            } else {
                // Activity does not require login, goto destination
                intent.setClassName(activity, destination);
                intent.removeExtra("activity");
            }

            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } else {
            Log.d(this.activity.getActivityName(), "Linking - Initial app start.  Destination " + destination);

            // On a cold start the destination is passed in the "activity" extra so the next screen
            // can continue on to it.
            if (requiresLogin) {
                intent.setClass(activity, LoginActivity.class);
            } else {
                // if the application is starting for the first time, launch the splash screen and allow it to navigate to the correct destination
                intent.setClass(activity, SplashScreenActivity.class);
            }

            // With a null destination no extra is added.
            if (destination != null) {
                intent.putExtra("activity", destination);
            }

            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }

        activity.finish();
    }
}
