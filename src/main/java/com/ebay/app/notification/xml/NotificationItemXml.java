package com.ebay.app.notification.xml;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.c_2;
import org.simpleframework.xml.n;

@n(strict = false)
public class NotificationItemXml {

    @a_2(name = "id", required = false)
    public String id;

    @c_2(name = "notificationFeatureType")
    public NotificationTypeXml notificationFeatureType;

    @c_2(name = "user-id")
    public String userId;

    /**
     * Defaults to PUSH, so an item that never had a type set still writes this element.
     */
    @c_2(name = "notificationType")
    public NotificationTypeXml notificationType = new NotificationTypeXml("PUSH");


    @n(strict = false)
    public static class NotificationTypeXml {
        @c_2(name = "value")
        public String value;

        public NotificationTypeXml() {}

        public NotificationTypeXml(String value) {
            this.value = value;
        }

    }
}
