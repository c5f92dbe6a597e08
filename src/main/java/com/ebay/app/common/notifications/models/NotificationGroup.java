/*
 * Holds notifications under a shared key, title, body and channel id. The set-based constructor
 * copies each given notification into the group's own HashSet.
 */
package com.ebay.app.common.notifications.models;

import java.util.HashSet;
import java.util.Set;

public class NotificationGroup {

    public Set<Notification> notifications = new HashSet<>();

    public String groupKey;

    public String title;

    public String body;

    public String channelId;

    public NotificationGroup(){}

    public NotificationGroup(Set<Notification> notifications){
        for(Notification notification: notifications){
            if(groupKey!=null)
                notification.groupKey = this.groupKey;
            this.notifications.add(notification);
        }
    }
}
