/*
 * Loads remote config once per process and tells waiting code when loading ends.
 * initializeFirebase acts only on its first call: it keeps the callback, builds the shared wrapper
 * through getConfig, then either fetches remotely or, in debug mode, reports loaded at once. The
 * success path and the failure path each fire the stored callback, push one result into a replay
 * subject and complete it, then notify the wrapper with true or false. getConfig can also be
 * called without initialization, since it builds the wrapper lazily.
 */
package com.ebay.app.abTesting.firebase;

import com.ebay.app.common.startup.ConfigResult;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class FirebaseRemoteConfigManager {

    /**
     * Created on the first getConfig call and then kept for the process, so the debug setting is
     * read only at that moment.
     */
    private static FirebaseConfigWrapper sInstance;
    private static boolean sInitialized;
    /**
     * Cleared after it fires, so it runs at most once even if both load paths were reached.
     */
    private static FirebaseLoadedCallback sLoadedCallback;
    /**
     * A replay subject, so subscribers that arrive after loading finished still receive the single
     * result and the completion.
     */
    private static ReplaySubject<ConfigResult.CancelledResult> publishSubject = ReplaySubject.create();

    private FirebaseRemoteConfigManager() {

    }

    private static void fetchFirebaseConfig(final FirebaseRemoteConfig firebaseConfig) {
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled((false));
        firebaseConfig.setConfigSettings((configSettings.build()));

        long cacheDuration = 3600; //1 hour
        if (firebaseConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            // If developer mode is enabled reduce cacheDuration to 0 so that each fetch goes to the
            // server.
            cacheDuration = 0;
        }
        // The fetch is asynchronous, so the result is handled only in the completion listener
        // below.
        Task<Void> task = firebaseConfig.fetch(cacheDuration);
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values become visible to readers only after activation, so this runs
                    // before anyone is told the config is loaded.
                    firebaseConfig.activateFetched();
                    onFirebaseConfigLoaded();
                } else {
                    // A failure tells the wrapper, with false, and still signals the loaded
                    // callback and the subject.
                    onFirebaseConfigError();
                }
            }
        });
    }

    public static FirebaseConfigWrapper getConfig() {
        if (sInstance == null) {
            boolean isDebug = AppSettingsImpl.getInstance().isDebugEnabled();
            if (!isDebug) {
                sInstance = new FirebaseConfigWrapper(FirebaseRemoteConfig.getInstance());
            } else {
                // In debug mode the wrapper is given no remote config instance.
                sInstance = new FirebaseConfigWrapper(null);
            }
        }
        return sInstance;
    }

    public static Observable<ConfigResult.CancelledResult> getConfigLoaded() {
        return publishSubject;
    }

    public static void initializeFirebase(FirebaseLoadedCallback aCallback) {
        // The guard makes later calls do nothing, so a callback passed on a second call is never
        // stored or invoked.
        if (!sInitialized) {
            sInitialized = true;
            sLoadedCallback = aCallback;
            getConfig();
            boolean isDebug = AppSettingsImpl.getInstance().isDebugEnabled();
            if (!isDebug) {
                fetchFirebaseConfig(FirebaseRemoteConfig.getInstance());
            } else {
                // Debug mode skips the network and reports loaded synchronously, before
                // initializeFirebase returns.
                onFirebaseConfigLoaded();
            }
        }
    }

    private static void onFirebaseConfigError() {
        if (sLoadedCallback != null) {
            sLoadedCallback.onLoaded();
            sLoadedCallback = null;
        }
        publishSubject.onNext(ConfigResult.CancelledResult.INSTANCE);
        publishSubject.onComplete();

        FirebaseConfigWrapper testRemoteConfig = sInstance;
        if (testRemoteConfig != null) {
            testRemoteConfig.notifyFirebaseLoaded(false);
        }
    }

    // Notifies the callback, the subscribers and the config wrapper that the config has been loaded.
    private static void onFirebaseConfigLoaded() {
        if (sLoadedCallback != null) {
            sLoadedCallback.onLoaded();
            sLoadedCallback = null;
        }
        publishSubject.onNext(ConfigResult.CancelledResult.INSTANCE);
        publishSubject.onComplete();

        FirebaseConfigWrapper remoteConfig = sInstance;
        if (remoteConfig != null) {
            remoteConfig.notifyFirebaseLoaded(true);
        }
    }

    public interface FirebaseLoadedCallback {
        void onLoaded();
    }
}
