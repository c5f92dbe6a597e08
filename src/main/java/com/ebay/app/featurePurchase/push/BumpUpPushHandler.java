/*
 * Turns a bump-up push message into a system notification. It reads the ad id and the JSON title
 * from the bundle, then builds an order for that ad. It also builds a back-stack-aware pending
 * intent to BumpUpActivity. It then posts and tracks the notification on the bump-up channel. A
 * null bundle, an empty ad id or unparsable title JSON logs an error and returns without showing
 * anything, and a lazily created singleton keeps the application context.
 */
package com.ebay.app.featurePurchase.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.logging.AppLog;

import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.push.NotificationFactory;
import com.ebay.app.common.push.PushNotificationTracker;
import com.ebay.app.common.push.notification.BasePushNotification;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.notification.channel.ChannelIdProvider;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.activities.BumpUpActivity;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.drarotor.android.beta.R;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BumpUpPushHandler extends BasePushNotification  {
    private static final Object lock = new Object();
    private static final String tag = AppLog.tagFor(BumpUpPushHandler.class);
    private static BumpUpPushHandler instance;

    private Context context;

    private BumpUpPushHandler() {
        this.context = CoreApplication.getInstance();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static BumpUpPushHandler getInstance() {
        if(instance == null) {
            synchronized (lock) {
                if(instance == null)
                    instance = new BumpUpPushHandler();
            }
        }
        return instance;
    }

    public void handlePush(Bundle pushMessage) {
        if (pushMessage == null) {
            AppLog.error(tag, "handlePush called, but pushMessage bundle was null");
            return;
        }

        String adId = pushMessage.getString("adId");
        if (TextUtils.isEmpty(adId)) {
            AppLog.error(tag, "Could not get ad id from bump up notification, aborting");
            return;
        }

        // Offsetting the ad id gives each ad its own notification id, which is reused as the
        // pending intent request code, so ad 12345 gives 20012345, and a non-numeric id makes
        // parseInt throw.
        int notificationId = Integer.parseInt(adId) + 20000000;

        Bundle bundle = new Bundle();
        // The order targets this ad with the upsell selling point and travels inside the "args"
        // extra under "feature_order", the same key that PurchaseFlowHandler.createFragment reads.
        PurchasableItemOrder order = new PurchasableItemOrder(adId, FeatureConstants.SellingPoint.UPSELL);
        bundle.putParcelable("feature_order", order);

        Intent resultIntent = NotificationMediatorActivity.createIntent(context, BumpUpActivity.class);
        // BumpUpActivity's parent activities are added first, so Back from the opened screen moves
        // up through the app instead of leaving it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(BumpUpActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // The last intent in the stack is the one just added, so the extras go on the mediator
        // intent that opens, not on a parent.
        Intent activityIntent = stackBuilder.editIntentAt(stackBuilder.getIntentCount() - 1);
        activityIntent.setAction(Intent.ACTION_VIEW);
        activityIntent.putExtra("args", bundle);
        activityIntent.putExtra("PushTypeForTracking", "BumpUp");

        // FLAG_UPDATE_CURRENT with the per-ad request code replaces the extras of a pending intent
        // left from an earlier push for the same ad.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = String.format(context.getString(R.string.PushNotificationTitle), context.getString(R.string.app_name));
        String text;
        try {
            // The "title" extra holds JSON whose "body" field becomes the notification text, and
            // malformed JSON or a missing body throws and aborts.
            JSONTokener tokener = new JSONTokener(pushMessage.getString("title"));
            JSONObject titleJson = new JSONObject(tokener);
            text = titleJson.getString("body");
        } catch (Exception e) {
            AppLog.error(tag, "Error parsing json within bumpup push notification, aborting", e);
            return;
        }

        showNotification(title, text, resultPendingIntent, notificationId);
    }

    protected void showNotification(String title, String text, PendingIntent resultPendingIntent, int notificationId) {
        // Type tracking runs only when the channel is enabled, while the received tracking at the
        // end runs for every posted notification.
        if (isChannelEnabled(context)) {
            trackNotificationType(getChannelId());
        }

        NotificationFactory factory = new NotificationFactory();
        NotificationCompat.Builder builder = factory.createBuilder(context);

        NotificationCompat.BigTextStyle bigTextStyle = factory.createBigTextStyle();
        bigTextStyle.bigText(text);
        builder
                .setStyle(bigTextStyle)
                .setSmallIcon(AppConfig.getInstance().getNotificationSmallIcon())
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setSound(ViewUtils.getSoundUri(AppConfig.getInstance().getNotificationSoundResId()))
                .setContentText(text)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setOnlyAlertOnce(true)
                .setColor(context.getResources().getColor(R.color.notification_accent))
                .setContentIntent(resultPendingIntent);

        // Notification channels exist only from Android O, so older versions skip the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(getChannelId());
        }

        // Posting again with the same id for the same ad replaces that ad's earlier notification
        // instead of adding a second one.
        factory.getNotificationManager(context).notify(notificationId, builder.build());

        // Track that the notification was received on this channel
        PushNotificationTracker.INSTANCE.trackNotificationReceived(context, getChannelId());
    }

    @Override
    public String getChannelId() {
        return new ChannelIdProvider().getBumpUpChannelId();
    }
}
