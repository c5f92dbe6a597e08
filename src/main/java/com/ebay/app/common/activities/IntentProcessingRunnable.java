/*
 * Decides how a deep link activity handles an intent. Intents without the DeepLink flag, or whose
 * args give no ad, are launched directly. A flagged intent whose ad has a blank category while the
 * deep link config is enabled goes to trackEventWithTimeout with the ad id instead. Every other
 * case is also launched from the intent.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.os.Bundle;

import app.logging.StringUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;

class IntentProcessingRunnable implements Runnable {
    final BaseDeepLinkActivity activity;
    final Intent intent;

    IntentProcessingRunnable(BaseDeepLinkActivity baseDeepLinkActivity, Intent intent) {
        activity = baseDeepLinkActivity;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (!intent.getBooleanExtra("com.ebay.app.DeepLink", false)) {
            activity.launchActivityFromIntent(intent);
        } else {
            Bundle args = intent.getBundleExtra("args");
            Ad ad = activity.getAdFromArgs(args);
            if (ad == null) {
                activity.launchActivityFromIntent(intent);
            } else if (AppConfig.getInstance().getDeepLinkConfig().isEnabled() && StringUtils.isBlank(ad.getCategoryId())) {
                activity.trackEventWithTimeout(ad.getId());
            } else {
                activity.launchActivityFromIntent(intent);
            }
        }
    }
}
