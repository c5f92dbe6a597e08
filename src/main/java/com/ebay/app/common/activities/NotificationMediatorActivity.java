/*
 * Receives intents built for notifications and tags them as not being deep links. On creation it
 * reads analytics extras and cancels the posted notification. The createIntent factories target
 * this activity and can name a redirect activity in the "activity" extra, which the base launch
 * code reads.
 */
package com.ebay.app.common.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.myAds.repositories.MyAdsRepository;

/**
 * Handles intents from notifications, tracks the interaction and dismisses the notification.
 */
public class NotificationMediatorActivity extends BaseDeepLinkActivity  {

    /**
     * Stores the redirect class name under "activity", the same key that AdDeepLinkActivity
     * writes.
     */
    public static Intent createIntent(Context context, Class<? extends Activity> redirectActivity){
        Intent notificationIntent = createIntent(context);
        notificationIntent.putExtra("activity", redirectActivity.getName());
        return notificationIntent;
    }

    public static Intent createIntent(Context context){
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, NotificationMediatorActivity.class);
        return notificationIntent;
    }

    /**
     * Sets the DeepLink flag to false instead of computing a target, so the activity comes only
     * from the extras the creator supplied.
     */
    @Override
    protected void routeIntent(Intent intent) {
        //mark as not a deep link
        intent.putExtra("com.ebay.app.DeepLink", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate already routes and processes the intent before the steps below run.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        //track the event attached to the notification, if any
        if(intent.getStringExtra("gaEventName") != null) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.setAd(MyAdsRepository.getInstance().getAd(intent.getStringExtra("gaMyAd")));
            analyticsBuilder.setEventCategory(intent.getStringExtra("gaEventCategory"));
            analyticsBuilder.setEventType("PostAdCompletion");
            analyticsBuilder.setEventName(intent.getStringExtra("gaEventName"));
        }
        // Only ids above zero are cancelled; a missing extra reads as 0 and is skipped.
        if(intent.getIntExtra("notificationId",0)>0){
            NotificationManager ns = (NotificationManager) CoreApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            ns.cancel(intent.getIntExtra("notificationId",0));
        }

    }
}
