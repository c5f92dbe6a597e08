package com.ebay.app.notification.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.c_2;
import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

@n(name = "notifications", strict = false)
@j(reference = "http://www.marketplace.example/schema/notifications/v1")
public class NotificationsXml {

    @c_2(name = "deviceid")
    public String deviceId;

    @c_2(name = "push-service", required = false)
    public String pushService;

    @c_2(name = "uuid")
    public String uuid;

    @e_2(entry = "notification", inline = true, required = false)
    public List<NotificationItemXml> notificationData = new ArrayList<>();
}
