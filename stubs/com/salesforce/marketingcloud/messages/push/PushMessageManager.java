// Stand-in for the Marketing Cloud SDK (com.salesforce.marketingcloud), a marketing push and CRM service
// that no registry serves. Nothing reaches a server: the SDK starts locally, keeps its push switch, and
// shows the marketing pushes handed to it through the app's own launch-intent and channel providers.
package com.salesforce.marketingcloud.messages.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.util.Map;

public class PushMessageManager {

    private final Context context;
    private final NotificationCustomizationOptions options;
    private boolean pushEnabled;
    private int nextId = 1;

    public PushMessageManager(Context context, NotificationCustomizationOptions options) {
        this.context = context;
        this.options = options;
    }

    public void enablePush() {
        pushEnabled = true;
    }

    public void disablePush() {
        pushEnabled = false;
    }

    /** Shows a marketing push; false when push is off or the payload has no text. */
    public boolean handleMessage(Map<String, String> data) {
        NotificationMessage message = NotificationMessage.fromMap(data);
        if (!pushEnabled || options == null || message.alert() == null) {
            return false;
        }
        PendingIntent intent = options.launchIntentProvider.getNotificationPendingIntent(context, message);
        Notification notification = new NotificationCompat.Builder(context,
                options.channelIdProvider.getNotificationChannelId(context, message))
                .setSmallIcon(options.smallIconResId)
                .setContentTitle(message.title())
                .setContentText(message.alert())
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        NotificationManagerCompat.from(context).notify(nextId++, notification);
        return true;
    }
}
