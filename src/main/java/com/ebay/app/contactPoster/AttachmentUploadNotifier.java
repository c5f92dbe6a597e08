/*
 * Posts the Android notifications for a background attachment upload. There are three kinds: an
 * indeterminate progress notification that also puts the calling service in the foreground, an
 * error notification whose retry and cancel actions go back to AttachmentUploadAndEmailService,
 * and one success notification per uploaded file. Progress and error share one fixed id, so an
 * error replaces the progress entry, while each success takes a fresh id from a static counter. A
 * single instance is shared through getInstance, and every notification gets the same icon and
 * accent colour, plus the default channel on Android O and later.
 */
package com.ebay.app.contactPoster;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.push.NotificationFactory;
import com.ebay.app.common.push.PushNotificationTracker;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.contactPoster.services.AttachmentUploadAndEmailService;
import com.ebay.app.notification.channel.ChannelIdProvider;
import com.drarotor.android.beta.R;

public class AttachmentUploadNotifier {

    /**
     * Static counter for success ids. It is reset to baseNotificationId whenever an instance is
     * constructed, so the first success after start-up is posted as 2001.
     */
    private static int successNotificationId;

    /**
     * Id shared by the progress and error notifications, and also used as the foreground id, so
     * posting one replaces the other.
     */
    private int uploadNotificationId = 10001;
    private int baseNotificationId = 2000;

    private Context context;
    private NotificationFactory notifications;

    /**
     * Created lazily by getInstance; the context from the first call is kept for all later
     * notifications.
     */
    private static AttachmentUploadNotifier instance;

    private AttachmentUploadNotifier(Context context, NotificationFactory notifications){
        this.context = context;
        this.notifications = notifications;
        successNotificationId = baseNotificationId;
    }

    private AttachmentUploadNotifier(Context context) {
        this(context, new NotificationFactory());
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static AttachmentUploadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new AttachmentUploadNotifier(context);
        }
        return instance;
    }

    public void showUploadSuccess(String fileName){
        NotificationCompat.Builder notificationBuilder = notifications.createBuilder(context)
                .setSmallIcon(AppConfig.getInstance().getNotificationIcon())
                .setColor(CoreApplication.getInstance().getResources().getColor(R.color.notification_accent))
                .setContentTitle(context.getString(R.string.upload_resume_success_notification_title));
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(context.getString(R.string.upload_resume_success_notification_title));
        // The file name is formatted into the resource text and the result is parsed as HTML, so
        // markup in the resource or the name is rendered rather than shown literally.
        style.bigText(Html.fromHtml(String.format(context.getString(R.string.upload_resume_success_notification_text), fileName)));
        notificationBuilder.setStyle(style);
        // Channels exist only from Android O, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(new ChannelIdProvider().getDefaultChannelId());
        }
        Notification notification = notificationBuilder.build();
        // Each success notification gets its own id so earlier ones are not replaced.
        successNotificationId++;
        notifications.getNotificationManager(context).notify(successNotificationId, notification);

    }

    public void showUploadProgress(Service service) {

        NotificationCompat.Builder notificationBuilder = notifications.createBuilder(context)
                .setContentTitle(context.getString(R.string.upload_attachment_notification_title))
                .setContentText(context.getString(R.string.upload_attachment_notification_text))
                .setSmallIcon(AppConfig.getInstance().getNotificationIcon())
                .setColor(CoreApplication.getInstance().getResources().getColor(R.color.notification_accent))
                .setProgress(0, 0, true)
                .setTicker(context.getString(R.string.upload_attachment_notification_title));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationBuilder.setChannelId(new ChannelIdProvider().getDefaultChannelId());
        }
        Notification notification = notificationBuilder.build();

        // Ties the service to this notification as a foreground service; the notify call that
        // follows posts the same notification under the same id.
        service.startForeground(uploadNotificationId, notification);
        notifications.getNotificationManager(context).notify(uploadNotificationId, notification);
        PushNotificationTracker.INSTANCE.trackAttachmentUploadReceived(context);
    }

    public void showUploadError(String exceptionMessage) {

        // Both PendingIntents use request code 0 and the same service class. They stay distinct
        // because their actions differ, so the retry and cancel buttons deliver different actions
        // to the service.
        PendingIntent retryIntent = PendingIntent.getService(context, 0,
                new Intent(context, AttachmentUploadAndEmailService.class)
                        .setAction("com.ebay.app.action.retryAttachmentUpload"), 0);
        PendingIntent cancelIntent = PendingIntent.getService(context, 0,
                new Intent(context, AttachmentUploadAndEmailService.class)
                        .setAction("com.ebay.app.action.cancelAttachmentUpload"), 0);

        // A null or blank message falls back to the generic error text; otherwise the raw
        // exception message is shown to the user.
        String contentText = app.logging.StringUtils.isBlank(exceptionMessage) ?
                context.getString(R.string.upload_attachment_error_notification_text) : exceptionMessage;

        NotificationCompat.Builder notificationBuilder = notifications.createBuilder(context)
                .setContentTitle(context.getString(R.string.oops))
                .setContentText(contentText)
                .setSmallIcon(AppConfig.getInstance().getNotificationIcon())
                .setColor(CoreApplication.getInstance().getResources().getColor(R.color.notification_accent))
                .addAction(R.drawable.ic_retry,
                        context.getString(R.string.upload_attachment_retry),
                        retryIntent)
                .addAction(R.drawable.ic_close_24dp_white,
                        context.getString(R.string.Cancel),
                        cancelIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationBuilder.setChannelId(new ChannelIdProvider().getDefaultChannelId());
        }

        Notification notification = notificationBuilder.build();
        // Posted under the upload id, so it replaces the progress notification instead of adding a
        // second entry.
        notifications.getNotificationManager(context).notify(uploadNotificationId, notification);
    }
}
