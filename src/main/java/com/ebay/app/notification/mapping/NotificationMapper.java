/*
 * Converts between the notification-settings XML payload and the app's NotificationGroup model.
 * mapFromRaw reads the XML into a group, copying each item and parsing its type strings through
 * the model enums. toRaw and toRawFallback both go through buildRaw. buildRaw fills the device
 * identity fields from the group and falls back to the push provider wherever they are null.
 * copyNotifications then adds one item element per notification. Because the group's title and
 * body carry the XML device ID and UUID, a mapped group converted back keeps those values instead
 * of the provider's.
 */
package com.ebay.app.notification.mapping;

import android.annotation.SuppressLint;

import com.ebay.app.common.notifications.models.Notification;
import com.ebay.app.common.notifications.models.NotificationGroup;
import com.ebay.app.common.push.PushProviderFactory;
import com.ebay.app.api.ModelMapper;
import com.ebay.app.notification.xml.NotificationItemXml;
import com.ebay.app.notification.xml.NotificationsXml;
import com.ebay.app.userAccount.UserAccountManager;

public class NotificationMapper implements ModelMapper<NotificationGroup, NotificationsXml> {

    /**
     * Source of the default device ID, UUID and push service name. The package-private constructor
     * lets a different provider be supplied.
     */
    private PushProviderFactory.PushChannel pushProvider;

    public NotificationMapper() {
        this(PushProviderFactory.Companion.getInstance().getProvider());
    }

    NotificationMapper(PushProviderFactory.PushChannel pushProvider) {
        this.pushProvider = pushProvider;
    }

    @Override
    public NotificationGroup mapFromRaw(NotificationsXml notificationsXml) {
        NotificationGroup notificationGroup = new NotificationGroup();
        // A null payload yields an empty group rather than null.
        if (notificationsXml == null) {
            return notificationGroup;
        }
        // The device ID is stored in title and the UUID in body; buildRaw reads them back from
        // those same fields.
        notificationGroup.title = notificationsXml.deviceId;
        notificationGroup.body = notificationsXml.uuid;
        for (NotificationItemXml notificationItemXml : notificationsXml.notificationData) {
            Notification notification = new Notification();
            notification.message = notificationItemXml.id;
            notification.groupKey = notificationItemXml.userId;
            // A type is parsed only when its element is present; otherwise channel or type keeps
            // the Notification default.
            if (notificationItemXml.notificationType != null) {
                notification.channel = Notification.NotificationType.fromString(notificationItemXml.notificationType.value);
            }
            if (notificationItemXml.notificationFeatureType != null) {
                notification.type = Notification.Type.fromString(notificationItemXml.notificationFeatureType.value);
            }
            notificationGroup.notifications.add(notification);
        }
        return notificationGroup;
    }

    @SuppressLint("HardwareIds")
    public NotificationsXml toRaw(NotificationGroup notificationGroup) {
        return buildRaw(notificationGroup, false);
    }

    public NotificationsXml toRawFallback(NotificationGroup notificationGroup) {
        return buildRaw(notificationGroup, true);
    }

    private NotificationsXml buildRaw(NotificationGroup notificationGroup, boolean allowChannelFallback) {
        // The fallback path takes its device ID from getLegacyRegistrationId and passes true to getPushServiceName.
        // The normal path uses getRegistrationId and passes false.
        String defaultDeviceId = allowChannelFallback ? pushProvider.getLegacyRegistrationId() : pushProvider.getRegistrationId();
        String defaultPushService = pushProvider.getPushServiceName(allowChannelFallback);
        NotificationsXml xml = new NotificationsXml();
        // Each identity field prefers the group's value. For example, a group with a null title on
        // the fallback path gets the legacy registration ID as its device ID.
        xml.uuid = notificationGroup.body != null ? notificationGroup.body : pushProvider.getDeviceUuid();
        xml.deviceId = notificationGroup.title != null ? notificationGroup.title : defaultDeviceId;
        xml.pushService = notificationGroup.channelId != null ? notificationGroup.channelId : defaultPushService;
        copyNotifications(notificationGroup, xml);
        return xml;
    }

    private void copyNotifications(NotificationGroup notificationGroup, NotificationsXml xml) {
        if (!notificationGroup.notifications.isEmpty()) {
            for (Notification notification : notificationGroup.notifications) {
                NotificationItemXml notificationItemXml = new NotificationItemXml();
                notificationItemXml.id = notification.message;
                // Items without a group key are attributed to the logged-in user's ID from
                // UserAccountManager.
                notificationItemXml.userId = notification.groupKey != null ? notification.groupKey : UserAccountManager.getInstance().getUserId();
                // Only the feature type is written here. The notificationType element keeps its
                // default of PUSH from NotificationItemXml.
                notificationItemXml.notificationFeatureType = new NotificationItemXml.NotificationTypeXml(notification.type.toString());
                xml.notificationData.add(notificationItemXml);
            }
        }
    }
}
