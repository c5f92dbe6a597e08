/*
 * Shows a prepared notification for the given ad under the given id.
 */
package com.ebay.app.postAd.transmission;

import androidx.core.app.NotificationCompat;

import com.ebay.app.common.models.ad.Ad;

public interface PostAdNotifier {
    void showNotification(NotificationCompat.Builder notificationBuilder, Ad ad, int id);
}
