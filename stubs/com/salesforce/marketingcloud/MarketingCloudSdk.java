// Stand-in for the Marketing Cloud SDK (com.salesforce.marketingcloud), a marketing push and CRM service
// that no registry serves. Nothing reaches a server: the SDK starts locally, keeps its push switch, and
// shows the marketing pushes handed to it through the app's own launch-intent and channel providers.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.ArrayList;
import java.util.List;

public class MarketingCloudSdk {

    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    private static MarketingCloudSdk instance;
    private static final List<WhenReadyListener> waiting = new ArrayList<>();

    private final PushMessageManager pushMessageManager;
    private final RegistrationManager registrationManager = new RegistrationManager();

    private MarketingCloudSdk(Context context, MarketingCloudConfig config) {
        pushMessageManager = new PushMessageManager(context.getApplicationContext(), config.notificationOptions);
    }

    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        List<WhenReadyListener> ready;
        synchronized (MarketingCloudSdk.class) {
            boolean usable = config.applicationId != null && config.accessToken != null;
            if (instance == null && usable) {
                instance = new MarketingCloudSdk(context, config);
            }
            ready = new ArrayList<>(waiting);
            if (instance != null) {
                waiting.clear();
            }
        }
        if (listener != null) {
            listener.complete(new InitializationStatus(instance != null));
        }
        if (instance != null) {
            for (WhenReadyListener waiter : ready) {
                waiter.ready(instance);
            }
        }
    }

    /** Calls back once the SDK is initialized; at once when it already is. */
    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk sdk;
        synchronized (MarketingCloudSdk.class) {
            sdk = instance;
            if (sdk == null) {
                waiting.add(listener);
            }
        }
        if (sdk != null) {
            listener.ready(sdk);
        }
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }
}
