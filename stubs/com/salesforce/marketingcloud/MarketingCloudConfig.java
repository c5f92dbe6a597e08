// Stand-in for the Marketing Cloud SDK (com.salesforce.marketingcloud), a marketing push and CRM service
// that no registry serves. Nothing reaches a server: the SDK starts locally, keeps its push switch, and
// shows the marketing pushes handed to it through the app's own launch-intent and channel providers.
package com.salesforce.marketingcloud;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public class MarketingCloudConfig {

    final String applicationId;
    final String accessToken;
    final NotificationCustomizationOptions notificationOptions;

    private MarketingCloudConfig(Builder builder) {
        applicationId = builder.applicationId;
        accessToken = builder.accessToken;
        notificationOptions = builder.notificationOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String applicationId;
        private String accessToken;
        private NotificationCustomizationOptions notificationOptions;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) {
            this.notificationOptions = options;
            return this;
        }

        public MarketingCloudConfig build() {
            return new MarketingCloudConfig(this);
        }
    }
}
