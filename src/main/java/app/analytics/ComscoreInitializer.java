/*
 * Starts the Comscore analytics SDK once, and only when the publisher id string resource is
 * non-empty and a remote config flag is on. The static init builds one shared instance from the
 * application and remote config on its first call, then asks that instance to start. A started
 * flag makes later calls return early. After the SDK starts, a lifecycle listener forwards
 * activity resume and pause events to the SDK's foreground notifications.
 */
package app.analytics;

import android.app.Activity;

import app.logging.AppLog;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.utils.ActivityLifecycleAdapter;
import com.ebay.app.common.utils.CoreApplication;
import com.drarotor.android.beta.R;

/**
 * Starts the Comscore measurement SDK.
 */
public class ComscoreInitializer {
    private static final String TAG = AppLog.tagFor(ComscoreInitializer.class);

    /**
     * Created lazily by init under the class lock; null until the first call.
     */
    private static ComscoreInitializer instance = null;

    private final CoreApplication context;
    private final FirebaseConfigWrapper config;

    /**
     * Set before the SDK calls so a repeated init returns early. It is reset if the native library
     * fails to load, which lets a later init try again.
     */
    private boolean started = false;

    private ComscoreInitializer(CoreApplication context, FirebaseConfigWrapper config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Each call re-runs the enabled check against the stored config, so calling init repeatedly is
     * expected.
     */
    public synchronized static void init() {
        if (instance == null) {
            instance = new ComscoreInitializer(CoreApplication.getInstance(), FirebaseRemoteConfigManager.getConfig());
        }

        instance.startComscore();
    }

    /**
     * Both conditions must hold: a non-empty publisher id resource and the remote flag, read with
     * false as its fallback.
     */
    private boolean isComscoreEnabled() {
        return !context.getResources().getString(R.string.com_score_customer_c2).isEmpty()
                && config.getBoolean("bComscoreSDKEnabled", false);
    }

    /**
     * Starts the Comscore SDK once, if it is enabled.
     */
    private void startComscore() {
        if (!isComscoreEnabled() || started) {
            return;
        }

        String appName = context.getResources().getString(R.string.app_name);

        try {
            started = true;
            Analytics.getConfiguration().setApplicationName(appName);
            PublisherConfiguration comScoreConfig = new PublisherConfiguration.Builder()
                    .publisherId(context.getString(R.string.com_score_customer_c2))
                    .build();

            Analytics.getConfiguration().addClient(comScoreConfig);
            Analytics.start(context);
            AppLog.info(TAG, "start comScore for application name '" + appName + "'");
            // Registered only after start has returned, so foreground notifications are not wired
            // up when loading fails.
            ForegroundNotifier foregroundNotifier = new ForegroundNotifier();
            context.registerActivityLifecycleCallbacks(foregroundNotifier);
        } catch (UnsatisfiedLinkError e) {
            CrashlyticsTracker.INSTANCE.logException(e);
            started = false;
        }
    }

    static class ForegroundNotifier extends ActivityLifecycleAdapter {
        @Override
        public void onActivityResumed(Activity activity) {
            Analytics.notifyEnterForeground();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Analytics.notifyExitForeground();
        }
    }
}
