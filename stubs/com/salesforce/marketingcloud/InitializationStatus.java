// Stand-in for the Marketing Cloud SDK (com.salesforce.marketingcloud), a marketing push and CRM service
// that no registry serves. Nothing reaches a server: the SDK starts locally, keeps its push switch, and
// shows the marketing pushes handed to it through the app's own launch-intent and channel providers.
package com.salesforce.marketingcloud;

public class InitializationStatus {

    private final boolean usable;

    InitializationStatus(boolean usable) {
        this.usable = usable;
    }

    public boolean isUsable() {
        return usable;
    }
}
