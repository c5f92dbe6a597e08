/*
 * Handles an install-referrer broadcast by first passing it to the Adjust receiver and then to the
 * Google campaign receiver, each only when its own check is enabled. It then rebroadcasts the
 * intent, wrapped in a new one, to the application context.
 */
package com.ebay.app.common.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.ebay.app.common.analytics.adjust.AdjustEnabledChecker;
import com.ebay.app.common.config.AppConfig;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class CampaignReceiver extends BroadcastReceiver {
    private void forwardInstallReferrer(Context context, Intent intent) {
        Intent sendIntent = new Intent("com.ebay.app.common.INSTALL_REFERRER_FORWARDING");
        // The received intent is itself mutated: its explicit component is removed before it is
        // nested as the "original_intent" extra.
        intent.setComponent(null);
        sendIntent.putExtra("original_intent", intent);
        context.getApplicationContext().sendBroadcast(sendIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AdjustEnabledChecker adjustEnabledChecker = new AdjustEnabledChecker();
        if(adjustEnabledChecker.isAdjustEnabled()) {
            AdjustReferrerReceiver adjustReferrerReceiver = new AdjustReferrerReceiver();
            adjustReferrerReceiver.onReceive(context, intent);
        }
        if (AppConfig.getInstance().isGoogleCampaignTrackingEnabled()) {
            CampaignTrackingReceiver gaCampaignReceiver = new CampaignTrackingReceiver();
            gaCampaignReceiver.onReceive(context, intent);
        }
        // Forwarding runs regardless of both checks above, after any enabled receiver has handled
        // the intent.
        forwardInstallReferrer(context, intent);
    }
}
