// Stand-in for the Marketing Cloud SDK (com.salesforce.marketingcloud), a marketing push and CRM service
// that no registry serves. Nothing reaches a server: the SDK starts locally, keeps its push switch, and
// shows the marketing pushes handed to it through the app's own launch-intent and channel providers.
package com.salesforce.marketingcloud.registration;

import java.util.HashMap;
import java.util.Map;

public class RegistrationManager {

    private final Map<String, String> attributes = new HashMap<>();
    private String contactKey;

    public Editor edit() {
        return new Editor();
    }

    public class Editor {
        private final Map<String, String> pendingAttributes = new HashMap<>();
        private String pendingContactKey;

        public Editor setContactKey(String key) {
            pendingContactKey = key;
            return this;
        }

        public Editor setAttributes(Map<String, String> values) {
            pendingAttributes.putAll(values);
            return this;
        }

        /** Nothing is sent to a server; the values are kept for this process. */
        public boolean commit() {
            if (pendingContactKey != null) {
                contactKey = pendingContactKey;
            }
            attributes.putAll(pendingAttributes);
            return true;
        }
    }
}
