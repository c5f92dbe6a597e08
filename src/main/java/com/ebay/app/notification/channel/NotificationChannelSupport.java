/*
 * Answers notification channel queries with an API-level split. On Android O and later the calls
 * go to a new NotificationChannelApi each time. Below O there are no channels, so the ID list is
 * empty, the channel checks return false, and per-channel enablement falls back to the
 * notification setting for the whole app.
 */
package com.ebay.app.notification.channel;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.utils.CoreApplication;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannelSupport {
    public boolean isChannelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public List<String> getChannelIds() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Returns a new empty list rather than null, so callers can iterate without a null
            // check.
            return new ArrayList<>();
        }
        return new NotificationChannelApi().getChannelIds();
    }

    public boolean areChannelsEnabled() {
        // The short-circuit keeps NotificationChannelApi from being created below O.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && new NotificationChannelApi().areChannelsEnabled();
    }

    public boolean areNotificationsEnabled() {
        // Uses the application instance as context, whereas isChannelEnabled uses the caller's
        // context.
        return NotificationManagerCompat.from(CoreApplication.getInstance()).areNotificationsEnabled();
    }

    public boolean isChannelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before O the channel ID is ignored, and the answer comes from NotificationManagerCompat for the given
            // context.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return new NotificationChannelApi().isChannelEnabled(channelId);
    }
}
