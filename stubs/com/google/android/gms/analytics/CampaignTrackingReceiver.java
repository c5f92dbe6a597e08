// Stand-in for Google Analytics for Android (com.google.android.gms.analytics); the served artifact lacks
// its implementation classes. Hits are built as parameter maps as the real library does, but the tracker
// sends them nowhere.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
