package com.ebay.app.postAd.transmission;

import android.app.Service;

import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Tells the user (and the post screens) how the background posting of an ad goes.
 */
public interface NotificationUpdater {

    void updateProgress(PostAdEvent event, Service service, int current, int total, boolean finished);

    void updateCompleted(PostAdEvent event, Boolean consolidateImages);

    void updateError(PostAdEvent event, ApiError apiError);

    void updateImageRetry(PostAdEvent event, AdPictureList failedPictures, Ad adToPost, Service service);

    void cancelNotification(PostAdEvent event);

    void cancelProgressNotification();

    /** The offset the next posting's notifications are numbered from. */
    int nextNotificationOffset();

    int nextNotificationOffset();
}
