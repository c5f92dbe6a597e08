/*
 * Root notifications element in a namespaced schema. It holds the device ID, the UUID, an optional
 * push service, and notification entries written inline as repeated notification elements without
 * a wrapper.
 */
package com.ebay.app.notification.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "notifications", strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/notifications/v1")
public class NotificationsXml {

    @Element(name = "deviceid")
    public String deviceId;

    @Element(name = "push-service", required = false)
    public String pushService;

    @Element(name = "uuid")
    public String uuid;

    /**
     * Starts as an empty list, so the mapper can add entries directly.
     */
    @ElementList(entry = "notification", inline = true, required = false)
    public List<NotificationItemXml> notificationData = new ArrayList<>();
}
