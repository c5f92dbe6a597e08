/*
 * Works out an analytics label for where a login started, based on the activity that launched it.
 * A post-ad origin gives "PostAd"; any other calling activity except HomeActivity and
 * LoginActivity gives "R2S". Otherwise the label is the most recent page view name, or "Login"
 * when that is empty. getAllowedActivityNames separately supplies a set of activity class names.
 */
package com.ebay.app.userAccount.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.contactPoster.activities.ContactPosterActivity;
import com.ebay.app.featurePurchase.activities.BumpUpActivity;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.notificationCenter.activities.NotificationCenterActivity;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.search.savedSearch.activities.SavedSearchAdListActivity;
import com.ebay.app.userAccount.login.activities.LoginActivity;

import java.util.HashSet;
import java.util.Set;

public class LoginSource {

    /**
     * Builds a new HashSet of fully qualified class names on each call, so a caller can change the
     * result without affecting later calls.
     */
    public static Set<String> getAllowedActivityNames() {
        Set<String> activityNames = new HashSet<>();
        activityNames.add(SavedSearchActivity.class.getName());
        activityNames.add(BumpUpActivity.class.getName());
        activityNames.add(ContactPosterActivity.class.getName());
        activityNames.add(MessageBoxDisplayNameActivity.class.getName());
        activityNames.add(MessageBoxSdkActivity.class.getName());
        activityNames.add(MessageBoxSdkChatActivity.class.getName());
        activityNames.add(SavedSearchAdListActivity.class.getName());
        activityNames.add(EditAdActivity.class.getName());
        activityNames.add(MyAdsAdDetailsActivity.class.getName());
        activityNames.add(PostActivity.class.getName());
        activityNames.add(NotificationCenterActivity.class.getName());
        return activityNames;
    }

    private static boolean isPostAdOrigin(final Activity activity) {
        String className = null;
        Intent intent = activity.getIntent();
        if (intent != null) {
            // The "activity" string extra takes priority. The calling component is checked only
            // when the intent is null or the extra is absent.
            className = intent.getStringExtra("activity");
        }
        if (className == null) {
            // getCallingActivity is non-null only when this activity was started for a result, so
            // a plain launch leaves className null here.
            ComponentName activityName = activity.getCallingActivity();
            if (activityName != null) {
                className = activityName.getClassName();
            }
        }
        return PostActivity.class.getName().equals(className);
    }

    /**
     * @return origin of login i.e Activity from which login was called
     */
    public static String getLoginSource(final Activity activity) {
        if (activity != null) {
            if (isPostAdOrigin(activity)) {
                return "PostAd";
            } else {
                ComponentName activityName = activity.getCallingActivity();
                // Example: a result launch from SavedSearchActivity gives "R2S". A launch from
                // HomeActivity or LoginActivity, or one with no caller, falls through to the
                // page-name lookup.
                if (activityName != null && !HomeActivity.class.getName().equals(activityName.getClassName()) && !LoginActivity.class.getName().equals(activityName.getClassName())) {
                    return "R2S";
                }
            }
        }
        // Also reached when activity is null. TextUtils.isEmpty treats both null and "" as empty,
        // so either gives "Login".
        String recentPageName = AnalyticsUtils.getRecentPageViewName();
        if (TextUtils.isEmpty(recentPageName)) {
            return "Login";
        } else {
            return recentPageName;
        }
    }
}
