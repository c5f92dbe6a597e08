// Stand-in for the Marketing Cloud SDK (com.salesforce.marketingcloud), a marketing push and CRM service
// that no registry serves. Nothing reaches a server: the SDK starts locally, keeps its push switch, and
// shows the marketing pushes handed to it through the app's own launch-intent and channel providers.
package com.salesforce.marketingcloud.notifications;

import java.util.Map;

public class NotificationMessage {

    private final String title;
    private final String alert;
    private final String url;

    private NotificationMessage(String title, String alert, String url) {
        this.title = title;
        this.alert = alert;
        this.url = url;
    }

    public static NotificationMessage fromMap(Map<String, String> data) {
        return new NotificationMessage(data.get("title"), data.get("alert"), data.get("_od"));
    }

    public String title() {
        return title;
    }

    public String alert() {
        return alert;
    }

    public String url() {
        return url;
    }
}
