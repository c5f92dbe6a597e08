/*
 * Root "notifications" element. Its notification entries sit directly under it with no wrapper,
 * and if none are present the list stays empty.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored chat notifications, newest first.
 */
@org.simpleframework.xml.Root(name = "notifications", strict = false)
public class MBNotificationList {
    @org.simpleframework.xml.ElementList(entry = "notification", inline = true, required = false)
    public List<MBNotification> notifications = new ArrayList<>();
}
