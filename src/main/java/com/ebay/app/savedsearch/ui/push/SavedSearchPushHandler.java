/*
 * Turns a saved-search push into a grouped notification. handleAlertPush looks up the search URL
 * and description stored for the pushed alert id. The message body is then parsed from the JSON
 * payload and stored in SavedSearchStore with the earlier unread alerts. The combined list sets
 * the title, the body text and where a tap leads: one pending alert opens that search's ad list,
 * and several open the saved-search list. Every post reuses the same notification id and request
 * code, so each push replaces the previous notification rather than stacking.
 */
package com.ebay.app.savedsearch.ui.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.push.DismissNotificationsReceiver;
import com.ebay.app.common.push.NotificationFactory;
import com.ebay.app.common.push.PushNotificationTracker;
import com.ebay.app.common.push.notification.BasePushNotification;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.notification.channel.ChannelIdProvider;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.search.savedSearch.activities.SavedSearchAdListActivity;
import com.drarotor.android.beta.R;

import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.logging.AppLog;

public class SavedSearchPushHandler extends BasePushNotification {

    final private String logTag = AppLog.tagFor(SavedSearchPushHandler.class);

    private final SavedSearchStore alertStore;
    private final NotificationFactory notificationHelper;

    /**
     * Default wiring with a fresh store and factory; the two-argument constructor lets both be
     * supplied.
     */
    public SavedSearchPushHandler() {
        this(new SavedSearchStore(), new NotificationFactory());
    }

    @Override
    public String getChannelId() {
        return (new ChannelIdProvider()).getSavedSearchChannelId();
    }

    public SavedSearchPushHandler(SavedSearchStore alertStore, NotificationFactory notificationHelper) {
        this.alertStore = alertStore;
        this.notificationHelper = notificationHelper;
    }

    public void handleAlertPush(Bundle extras) {
        // A push with no alertId, or an empty one, is logged and dropped without any notification.
        String alertId = extras.getString("alertId");
        if (TextUtils.isEmpty(alertId)) {
            AppLog.error(logTag, "Error no alertId included in saved search push, aborting processing");
            return;
        } else { //valid alert situation
            // The URL and description are read from keys made of the alert id and the id plus
            // "description" in this preferences file. This file is separate from the one the alert
            // store uses for message bodies. Without a stored URL the alert is reported and no
            // notification is shown.
            SharedPreferences sharedPreferences = CoreApplication.getInstance().getSharedPreferences("SavedSearchSharedPrefs", Context.MODE_PRIVATE);
            String urlString = sharedPreferences.getString(alertId, null);
            final String description = sharedPreferences.getString(alertId + "description", null);
            if (urlString != null) {
                showAlertNotification(extras, alertId, description, urlString);
            } else {
                AppLog.error(logTag, "Error retrieving this alert from server. Please confirm this alert is valid for this user");
                CrashlyticsTracker.INSTANCE.logException(new Throwable("url string can not be found"));
            }
        }
    }

    private void showAlertNotification(Bundle extras, String alertId, String description, String urlString) {
        String title;
        String bodyText;
        Context appContext = CoreApplication.getInstance();
        String body;

        try {
            // The payload under the configured message key must be a JSON object with a "body"
            // string. Any parsing failure, such as a non-object value or an absent body, lands in
            // the catch and ends processing before anything is stored.
            String messageKey = AppConfig.getInstance().getPushMessageKey();
            JSONObject messageBody = (JSONObject) new JSONTokener(extras.getString(messageKey)).nextValue();
            body = messageBody.getString("body");

        } catch (Exception e) {
            AppLog.error(logTag, "Error parsing json within push or saved search push message", e);
            CrashlyticsTracker.INSTANCE.logException(new Throwable("Error parsing json within push or saved search"));
            return;
        }

        // The list holds this body plus the earlier unread bodies, and its size drives the plural
        // title and body. For example, three stored alerts select the plural form and pass 3 as
        // the count, with the new body as the first format argument.
        List<String> notificationMessages = alertStore.saveAndListAlerts(alertId, body);
        title = appContext.getResources().getQuantityString(R.plurals.savedSearchNotificationTitle, notificationMessages.size());
        bodyText = appContext.getResources().getQuantityString(R.plurals.savedSearchNotificationBody, notificationMessages.size(), body, notificationMessages.size());

        TaskStackBuilder taskStackBuilder;
        Class rootActivity;
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromAlert", true);

        Intent parentActivity;
        // With exactly one pending alert, a tap opens that search's results, carrying its id, its
        // description as the title, and search parameters rebuilt from the stored URL. Otherwise
        // it opens the saved-search list, and the args carry only the fromAlert flag.
        if (notificationMessages.size() == 1) {
            rootActivity = SavedSearchAdListActivity.class;
            bundle.putString("SavedSearchId", alertId);
            bundle.putString("com.ebay.app.ACTION_BAR_TITLE", description);
            bundle.putBoolean("IS_SAVED_SEARCH", true);

            SearchParameters searchParameters = SearchParametersFactory.getInstance().createSearchParameters(urlString, SearchOrigin.SAVED_SEARCH);
            bundle.putParcelable("search-parameters", searchParameters);

            parentActivity = NotificationMediatorActivity.createIntent(appContext, rootActivity);

            taskStackBuilder = TaskStackBuilder.create(appContext);

            // The declared parent activities go on the stack first, so Back leads through them;
            // the mediator intent for the target is pushed last.
            taskStackBuilder.addParentStack(rootActivity);
            taskStackBuilder.addNextIntent(parentActivity);
        } else {
            rootActivity = SavedSearchActivity.class;

            parentActivity = NotificationMediatorActivity.createIntent(appContext, rootActivity);
            taskStackBuilder = TaskStackBuilder.create(appContext);
            taskStackBuilder.addParentStack(rootActivity);
            taskStackBuilder.addNextIntent(parentActivity);
        }

        // The last intent in the stack is the one launched on tap, so the arguments and tracking
        // extra are attached to it.
        Intent realTarget = taskStackBuilder.editIntentAt(taskStackBuilder.getIntentCount() - 1);
        if (realTarget != null) {
            realTarget.setAction(Intent.ACTION_VIEW);
            realTarget.putExtra("args", bundle);
            realTarget.putExtra("PushTypeForTracking", "SavedSearch");
        }

        // FLAG_UPDATE_CURRENT with a fixed request code replaces the extras of the existing
        // pending intent, so an earlier single-alert target does not survive a later push.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(10000000, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent deletePendingIntent = DismissNotificationsReceiver.createPendingIntent(DismissNotificationsReceiver.NotificationType.SavedSearch);
        postNotification(appContext, notificationMessages, title, bodyText, pendingIntent, deletePendingIntent);
    }

    private void postNotification(Context context, List<String> notificationMessages, String title, String bodyText, PendingIntent pendingIntent, PendingIntent deletePendingIntent) {
        // The notification type is tracked only when the channel is enabled, while receipt is
        // tracked on every post.
        if(isChannelEnabled(context)) {
            trackNotificationType(getChannelId());
        }
        NotificationCompat.Builder builder = notificationHelper.createBuilder(context, getChannelId())
                .setSmallIcon(AppConfig.getInstance().getNotificationSmallIcon())
                .setContentTitle(title)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE)
                .setSound(ViewUtils.getSoundUri(AppConfig.getInstance().getNotificationSoundResId()))
                .setContentText(bodyText)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .setColor(CoreApplication.getInstance().getResources().getColor(R.color.notification_accent))
                .setDeleteIntent(deletePendingIntent)
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);

        // Each stored message becomes one line of the expanded inbox view.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        for (String message : notificationMessages) {
            inboxStyle.addLine(message);
        }

        builder.setStyle(inboxStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(getChannelId());
        }
        // Uses the same id that SavedSearchStore.clearAlerts cancels, so clearing and re-posting
        // both target this single notification.
        notificationHelper.getNotificationManager(context).notify(10000000, builder.build());

        PushNotificationTracker.INSTANCE.trackNotificationReceived(context, getChannelId());
    }
}
