/*
 * Turns the stages of an ad post (upload progress, success, failure and image-retry) into Android
 * notifications. For each stage except image-retry, it also posts a sticky PostAdOutcome to the
 * EventBus so subscribers can read the latest state. Progress always uses the fixed id 11479252
 * and can promote the given service to the foreground. Success and error notifications use a
 * per-post id built from the event's stored offset, so each post keeps its own notification.
 * Failures are first saved through the storage field, and the returned key is carried in the
 * retry, edit and dismiss PendingIntents. nextNotificationOffset hands out the persisted counter
 * behind those offsets.
 */
package com.ebay.app.postAd.transmission;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.push.DismissNotificationsReceiver;
import com.ebay.app.common.push.PushNotificationTracker;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ResourceProvider;
import com.ebay.app.notification.channel.ChannelIdProvider;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import app.logging.AppLog;

/**
 * Class which handles sending out notifications of failed ad posts, and updating the user
 * on the progress of successful ads.
 *
 * This class is responsible for constructing and displaying notifications, and delegating some of
 * the specifics of notifications to a set of decorator classes.
 *
 * This class also builds the intents used when a 'post' notification is dismissed by a user,
 * and when the user chooses to retry the post.
 */
public class AdPostNotifier implements NotificationUpdater {
    private static final String TAG = AppLog.tagFor(AdPostNotifier.class);

    /**
     * Added to each event's notification offset to form its per-post id; for example, offset 3
     * gives 77289657.
     */
    private static final int NEXT_POST_NOTIFICATION_OFFSET = 77289654;

    private NotificationManager notificationManager;
    private ResourceProvider resources;
    private PostAdStorage messageBuilder;
    /**
     * Applied to every success notification in array order; also compared element by element in
     * equals.
     */
    private PostAdNotifier[] builderDecorators;
    /**
     * Receives the sticky outcome events; it is left out of equals and hashCode.
     */
    private EventBus eventBus;


    /**
     * Wires application-wide singletons and two decorators, which run in this order: activation
     * first, then promotion.
     */
    public AdPostNotifier() {
        this((NotificationManager) CoreApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE),
                CoreApplication.getInstance(),
                PostAdStorage.getInstance(),
                new PostAdNotifier[]{
                    new AdActivationAction(),
                    new PromoteNotificationHelper()},
                EventBus.getDefault());
    }

    /**
     * A fresh builder per notification keeps settings from one notification out of the next.
     */
    private NotificationCompat.Builder createBuilder() {
        return new NotificationCompat.Builder(CoreApplication.getInstance());
    }

    /**
     * Update the notification to give a current view into what stage we're at - and how much further there is to go
     * @param event the event
     * @param service the service
     * @param current the current offset in this action set
     * @param total total number of items in this action set
     * @param finished whether the action set has just finished
     */
    @Override
    public void updateProgress(PostAdEvent event, Service service, int current, int total, boolean finished) {
        AppLog.debug(TAG, "updateNotificationProgress - " + event + " " + current + "/" + total);

        // When finished, the outcome is built from the ad alone; otherwise it records how far the
        // upload got. Posting it sticky lets late subscribers still receive the latest value.
        PostAdOutcome outcome = finished ?
                PostAdOutcome.fromAd(event.getAd()) : PostAdOutcome.fromOffset(event.getAd(), current, total);
        eventBus.postSticky(outcome);

        String progressString;
        // Below total the image-upload text is shown; at or past total the completing text is
        // shown instead.
        if (current < total) {
            progressString = resources.getString(R.string.postAsyncProgressImageContent, current, total);
        } else {
            progressString = resources.getString(R.string.postAsyncProgressCompletingContent, current, total);
        }

        // The bar's maximum is 100, so progressPercent supplies a percentage rather than a raw
        // count.
        NotificationCompat.Builder builder = createBuilder()
                .setContentTitle(resources.getString(R.string.postAsyncProgressTitle, event.getAd().getTitle()))
                .setContentText(progressString)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setTicker(progressString)
                .setProgress(100, progressPercent(current, total), false)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_PROGRESS);

        applyChannel(builder);

        Notification notification = builder.build();

        // With a null service the progress is only posted through the manager, with no foreground
        // promotion.
        if (service != null) {
            service.startForeground(11479252, notification);
        }

        // Removes whatever notification this post already had under its per-post id, so only the
        // progress notification remains for it.
        notificationManager.cancel(notificationId(event));

        // Reusing one fixed id means each call replaces the previous progress notification instead
        // of stacking a new one.
        notificationManager.notify(11479252, notification);

        PushNotificationTracker.INSTANCE.trackPostAdInProgressReceived(CoreApplication.getInstance());
    }

    /**
     * Per-post success and error notifications are left untouched.
     */
    @Override
    public void cancelProgressNotification() {
        // 11479252 is the id of the progress notification; updateImageRetry uses 1345623.
        notificationManager.cancel(11479252);
    }

    /**
     * Equality covers the decorators, notification manager, resources and storage, and ignores the
     * event bus.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || AdPostNotifier.class != o.getClass()) return false;

        AdPostNotifier that = (AdPostNotifier) o;

        if (!Arrays.equals(builderDecorators, that.builderDecorators)) return false;
        if (notificationManager != null ? !notificationManager.equals(that.notificationManager) : that.notificationManager != null)
            return false;
        if (resources != null ? !resources.equals(that.resources) : that.resources != null)
            return false;
        return messageBuilder != null ? messageBuilder.equals(that.messageBuilder) : that.messageBuilder == null;

    }

    /**
     * Uses the same four fields as equals so that equal instances hash alike.
     */
    @Override
    public int hashCode() {
        int result = builderDecorators != null ? Arrays.hashCode(builderDecorators) : 0;
        result = 31 * result + (notificationManager != null ? notificationManager.hashCode() : 0);
        result = 31 * result + (resources != null ? resources.hashCode() : 0);
        result = 31 * result + (messageBuilder != null ? messageBuilder.hashCode() : 0);
        return result;
    }

    /**
     * Create a pending intent which will initiate a failed post event.
     * @param failedPostKey the key identifying this post
     * @return the built intent
     */
    private PendingIntent createFailedPostIntent(String failedPostKey) {
        Intent targetIntent = new Intent();
        targetIntent.setClass(CoreApplication.getInstance(), PostAdService.class);
        targetIntent.putExtra("failedPostKey", failedPostKey);
        targetIntent.putExtra("PushTypeForTracking", "PostAdCompletion");
        // The request code comes from the key, so a later intent for the same key matches this
        // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
        return PendingIntent.getService(CoreApplication.getInstance(), failedPostKey.hashCode(), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Constructs a new {@link AdPostNotifier} instance
     * @param notificationManager notification manager instance
     * @param resources provides locale specific resources
     * @param messageBuilder builds an ad post for failed notifications
     * @param builderDecorators decorators allowing additional behaviours to notifications
     * @param eventBus event bus instance
     */
    AdPostNotifier(NotificationManager notificationManager, ResourceProvider resources,
                          PostAdStorage messageBuilder, PostAdNotifier[] builderDecorators,
                          EventBus eventBus) {
        this.notificationManager = notificationManager;
        this.resources = resources;
        this.messageBuilder = messageBuilder;
        this.builderDecorators = builderDecorators;
        this.eventBus = eventBus;
    }

    private int notificationId(PostAdEvent event){
        // The event's offset plus the constant; the same event always maps to the same id, which
        // lets success, error and cancel calls address one notification.
        return event.getNotificationOffset() + NEXT_POST_NOTIFICATION_OFFSET;
    }

    /**
     * Update the notification to record that this event has succeeded
     */
    @Override
    public void updateCompleted(PostAdEvent event, Boolean consolidateImages) {
        AppLog.debug(TAG, "updateNotificationCompleted - " + event);

        Ad ad = event.getAd();
        // Carries the per-post id and the image-consolidation flag along with the ad.
        eventBus.postSticky(PostAdOutcome.fromRetry(ad, notificationId(event), consolidateImages));

        NotificationCompat.Builder notificationBuilder = createBuilder().setContentTitle(resources.getString(R.string.postAsyncSuccessTitle, ad.getTitle()));

        // For a delayed ad, the expanded view shows the long pre-review text and the collapsed
        // line shows the short one.
        if (ad.isDelayed()) {
            NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
            notificationStyle.bigText(resources.getString(R.string.postAsyncSuccessPreReviewLongContent));
            notificationBuilder.setStyle(notificationStyle).setContentText(resources.getString(R.string.postAsyncSuccessPreReviewShortContent));
        } else {
            notificationBuilder.setContentText(resources.getString(R.string.postAsyncSuccessContent));
        }

        // Tapping opens My Ads through the mediator activity; dismissing tells the dismiss
        // receiver which ad id was cleared.
        notificationBuilder.setContentIntent(createMyAdsIntent(ad))
                .setDeleteIntent(DismissNotificationsReceiver.createUpdatePendingIntent(DismissNotificationsReceiver.NotificationType.PostAdSuccess, ad.getId()))
                .setSmallIcon(AppConfig.getInstance().getNotificationIcon())
                .setColor(CoreApplication.getInstance().getResources().getColor(R.color.notification_accent))
                .setCategory(Notification.CATEGORY_STATUS)
                .setAutoCancel(true);

        // Decorators may change the shared builder; channel and priority are set after them, so
        // those two values cannot be overridden here.
        for (PostAdNotifier notificationDecorator : builderDecorators) {
            notificationDecorator.showNotification(notificationBuilder, ad, notificationId(event));
        }

        applyChannel(notificationBuilder);

        // Priority governs heads-up display before API 26; from API 26 the channel's importance is
        // used instead.
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);

        // Posted under the per-post id, replacing any progress-era or error notification that
        // shares it.
        notify(event, notificationBuilder.build());

        PushNotificationTracker.INSTANCE.trackPostAdCompletionReceived(CoreApplication.getInstance());
    }

    /**
     * Update the notification to give more information to the user
     */
    @Override
    public void updateError(PostAdEvent event, ApiError apiError) {
        AppLog.debug(TAG, "updateNotificationError - " + event);

        // Saving comes first because the returned key is needed by the outcome event and by every
        // intent built below.
        String failedPostKey = messageBuilder.saveFailure(event);
        NotificationCompat.Builder notificationBuilder;

        eventBus.postSticky(PostAdOutcome.fromFailure(event.getAd(), apiError, failedPostKey));

        PendingIntent retryIntent = createFailedPostIntent(failedPostKey);
        PendingIntent dismiss = createDismissIntent(failedPostKey);
        // A network failure gets tap-to-retry plus Retry and Cancel actions; any other error taps
        // through to the editor and shows the server's message.
        if(apiError.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            notificationBuilder = createBuilder().setContentTitle(resources.getString(R.string.postAsyncErrorTitle, event.getAd().getTitle()))
                    .setContentText(resources.getString(R.string.NetworkIsNotAvailable))
                    .setSmallIcon(AppConfig.getInstance().getNotificationIcon())
                    .setContentIntent(retryIntent)
                    .setDeleteIntent(dismiss)
                    .setCategory(Notification.CATEGORY_ERROR)
                    .addAction(R.drawable.ic_retry, resources.getString(R.string.Retry), retryIntent)
                    .addAction(R.drawable.ic_deleteswipe, resources.getString(R.string.Cancel), dismiss);
        }
        else {
            // Only built for non-network errors, where editing the ad may resolve the problem.
            PendingIntent editIntent = createEditIntent(event.getAd(), failedPostKey, apiError);

            notificationBuilder = createBuilder().setContentTitle(resources.getString(R.string.postAsyncErrorTitle, event.getAd().getTitle()))
                    .setContentText(apiError.getMessage())
                    .setSmallIcon(AppConfig.getInstance().getNotificationIcon())
                    .setContentIntent(editIntent)
                    .setDeleteIntent(dismiss)
                    .setCategory(Notification.CATEGORY_ERROR)
                    .addAction(R.drawable.ic_retry, resources.getString(R.string.Retry), retryIntent)
                    .addAction(R.drawable.ic_edit_item, resources.getString(R.string.Edit), editIntent);
        }
        // Set after the branch so both builders get the channel.
        applyChannel(notificationBuilder);

        // Either variant disappears once the user taps it.
        notificationBuilder.setAutoCancel(true);
        notify(event, notificationBuilder.build());

        PushNotificationTracker.INSTANCE.trackPostAdErrorReceived(CoreApplication.getInstance());
    }


    /**
     * Set channel for the notification builder
     * @param notificationBuilder builder
     */
    private void applyChannel(NotificationCompat.Builder notificationBuilder) {
        // Notification channels exist only from API 26; older versions skip setChannelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(new ChannelIdProvider().getChannelId());
        }
    }

    @Override
    public int nextNotificationOffset() {
        // The counter lives in the "PostAdPrefix" preferences under "PostCount"; on a fresh
        // install the first call returns 0 and stores 1.
        SharedPreferences prefStore = CoreApplication.getInstance().getSharedPreferences("PostAdPrefix", Context.MODE_PRIVATE);
        int nextPostNotificationOffset = prefStore.getInt("PostCount", 0);
        // apply() writes asynchronously, but the in-memory preference value is updated at once, so
        // the next call still sees the increment.
        prefStore.edit().putInt("PostCount", (nextPostNotificationOffset + 1)).apply();
        AppLog.debug(TAG, "getNextNotificationOffset - returning " + nextPostNotificationOffset);
        return nextPostNotificationOffset;
    }

    /**
     * A null event is ignored; otherwise only this post's per-post notification is removed.
     */
    public void cancelNotification(PostAdEvent event) {
        if(event != null) {
            notificationManager.cancel(notificationId(event));

        }
    }

    @Override
    public void updateImageRetry(PostAdEvent event, AdPictureList failedPictures, Ad adToPost, Service service) {
        // The saved key ties the Retry action back to this stored failure.
        String failedPostKey = messageBuilder.saveFailure(event);

        // Cancel goes to the dismiss receiver tagged as an image-retry notification, with the same
        // key.
        PendingIntent notificationDeletedIntent = DismissNotificationsReceiver.createFreshPendingIntent(DismissNotificationsReceiver.NotificationType.PostImageRetry, failedPostKey);


        int imageCount = failedPictures.size();
        // imageCount both picks the plural form and fills the message; for example, 2 selects the
        // plural text showing 2.
        String retryMessage = CoreApplication.getInstance().getResources().getQuantityString(R.plurals.image_upload_fail_message, imageCount, imageCount);
        NotificationCompat.Builder builder = createBuilder()
                .setContentTitle(adToPost.getTitle())
                .setContentText(retryMessage)
                .setSmallIcon(AppConfig.getInstance().getNotificationIcon())
                .setColor(CoreApplication.getInstance().getResources().getColor(R.color.notification_accent))
                .setCategory(Notification.CATEGORY_STATUS)
                .setTicker(retryMessage)
                .addAction(R.drawable.ic_retry, resources.getString(R.string.Retry), createRetryIntent(failedPostKey, failedPictures))
                .addAction(R.drawable.ic_deleteswipe, resources.getString(R.string.Cancel), notificationDeletedIntent)
                .setAutoCancel(true);
        applyChannel(builder);
        // Uses a fixed id, so a second image-retry notification replaces the first, and
        // cancelNotification does not remove it.
        notificationManager.notify(1345623, builder.build());
    }

    /**
     * Create a pending intent to direct to MyAds for the given ad
     * @param ad the ad to target
     * @return a suitable pending intent
     */
    private PendingIntent createMyAdsIntent(Ad ad) {
        Intent notifyIntent = new Intent();
        notifyIntent.setClass(CoreApplication.getInstance(), NotificationMediatorActivity.class);
        // An ad with an id opens its detail screen; one without opens the My Ads list. The extra
        // key "adId=" must match whatever reads it, exactly as written.
        notifyIntent.putExtra("activity", (ad.hasId()?MyAdsAdDetailsActivity.class : MyAdsActivity.class).getName());
        notifyIntent.putExtra("adId=", ad.getId());
        notifyIntent.putExtra("gaEventName", "PushNotificationOpen");
        notifyIntent.putExtra("gaEventCategory", "MyAds");
        notifyIntent.putExtra("gaMyAd", ad.getId());
        notifyIntent.putExtra("PushTypeForTracking", "PostAdCompletion");

        // The "view" suffix keeps this request code apart from the edit intent's; ad id "42"
        // hashes "42view" here and "42edit" there.
        return PendingIntent.getActivity(CoreApplication.getInstance(), (ad.getId() + "view").hashCode(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Create a pending intent to direct to the editor to move to the given event
     * @param ad the ad to edit
     * @param failedPostKey the key of the ad to load
     * @param apiError the error obtained
     * @return the built intent
     */
    private PendingIntent createEditIntent(Ad ad, String failedPostKey, ApiError apiError) {
        // The error message travels in a nested bundle under "args" for the target screen.
        Bundle bundle = new Bundle();
        bundle.putString("failedPostErrorMessage", apiError.getMessage());

        Intent notifyIntent = new Intent();
        notifyIntent.setClass(CoreApplication.getInstance(), NotificationMediatorActivity.class);
        // An ad that already has an id goes to the edit screen; otherwise the post screen reopens.
        notifyIntent.putExtra("activity", (ad.hasId()? EditAdActivity.class:PostActivity.class).getName());
        notifyIntent.putExtra("PushTypeForTracking", "PostAdCompletion");
        notifyIntent.putExtra("failedPostKey", failedPostKey);
        notifyIntent.putExtra("args", bundle);

        return PendingIntent.getActivity(CoreApplication.getInstance(), (ad.getId() + "edit").hashCode(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Create a pending intent for retrying image post
     */
    private PendingIntent createRetryIntent(String failedPostKey, AdPictureList failedPictures) {
        Intent targetIntent = new Intent();
        targetIntent.setClass(CoreApplication.getInstance(), PostAdService.class);
        targetIntent.putExtra("failedPostKey", failedPostKey);
        // The cast requires AdPictureList to be Parcelable; if it is not, this line throws
        // ClassCastException at runtime.
        targetIntent.putExtra("failedPostImages", (Parcelable) failedPictures);
        // Same key-derived request code scheme as createFailedPostIntent, so repeated retries for
        // one key update a single PendingIntent.
        return PendingIntent.getService(CoreApplication.getInstance(), failedPostKey.hashCode(), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createDismissIntent(String failedPostKey) {
        return DismissNotificationsReceiver.createPostAdFailurePendingIntent(failedPostKey);
    }

    /**
     * Every success or error notification goes through here, so it always lands on the event's
     * per-post id.
     */
    private void notify(PostAdEvent event, Notification notification) {
        notificationManager.notify(notificationId(event), notification);
    }

    private int progressPercent(int current, int total) {
        // Subtracts one so the item in progress is not counted as done; current 3 of total 4 gives
        // 2/4·100 = 50, and current 1 gives 0. Total must be positive: with 0, the float division
        // yields NaN or Infinity before the int cast.
        return (int) (((float) current - 1) / total * 100);
    }
}
