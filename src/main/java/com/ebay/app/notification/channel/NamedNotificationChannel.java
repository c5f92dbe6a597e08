/*
 * Pairs an Android NotificationChannel with a channel ID string. Only the channel is exposed; the
 * stored ID has no getter.
 */
package com.ebay.app.notification.channel;

import android.app.NotificationChannel;

public class NamedNotificationChannel {
    private final String channelId;
    private final NotificationChannel channel;

    public NamedNotificationChannel(String channelId, NotificationChannel channel) {
        this.channelId = channelId;
        this.channel = channel;
    }

    public NotificationChannel getChannel() {
        return channel;
    }
}
