/*
 * Simple XML mapping for one notification entry. It holds an optional id attribute, the user ID,
 * and two type elements that each wrap a value child.
 */
package com.ebay.app.notification.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class NotificationItemXml {

    @Attribute(name = "id", required = false)
    public String id;

    @Element(name = "notificationFeatureType")
    public NotificationTypeXml notificationFeatureType;

    @Element(name = "user-id")
    public String userId;

    /**
     * Defaults to PUSH, so outgoing entries carry that notification type unless the field is
     * replaced.
     */
    @Element(name = "notificationType")
    public NotificationTypeXml notificationType = new NotificationTypeXml("PUSH");


    @Root(strict = false)
    public static class NotificationTypeXml {
        @Element(name = "value")
        public String value;

        /**
         * No-argument constructor used by the XML deserializer.
         */
        public NotificationTypeXml() {}

        public NotificationTypeXml(String value) {
            this.value = value;
        }

    }
}
