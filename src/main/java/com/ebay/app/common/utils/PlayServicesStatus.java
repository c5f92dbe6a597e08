/*
 * Holds, as a single static instance, the result of the last Google Play Services availability
 * check and reports it. checkAvailability() stores the status code and pushes a value into one of
 * two BehaviorSubjects, which replay that latest value to later subscribers; the other methods
 * read the stored code. Static helpers read the installed Play Services package's version through
 * the package manager and log it with the status.
 */
package com.ebay.app.common.utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

import app.logging.AppLog;
import com.ebay.app.common.startup.ConfigResult;
import io.reactivex.subjects.BehaviorSubject;

public class PlayServicesStatus {

    private static final String logTag = "I";
    public static String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static int getVersionCode() {
        // Any failure of the lookup, such as the package not being installed, gives version code
        // 0.
        try {
            return AppInstance.getInstance().getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            // A failed lookup gives the name "UNKNOWN" instead of throwing.
            return AppInstance.getInstance().getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0).versionName;
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }

    public static void logStatus() {
        AppLog.info(logTag, "Google Play Version: '" + PlayServicesStatus.getVersionName() + "'");
        AppLog.info(logTag, "Google Play Version Code: " + PlayServicesStatus.getVersionCode());
        AppLog.info(logTag, "Google Play Status: " + GooglePlayServicesUtil.getErrorString(instance.getStatus()));
    }

    public static PlayServicesStatus getInstance() {
        return instance;
    }

    private static PlayServicesStatus instance = new PlayServicesStatus();

    /**
     * Stays -1 until checkAvailability() first runs, so both isAvailable() and isRecoverable() are
     * false before that.
     */
    private int status = -1;

    private PlayServicesStatus() {
    }

    public int getStatus() {
        return status;
    }

    public String getErrorString() {
        return GoogleApiAvailability.getInstance().getErrorString(status);
    }

    public final BehaviorSubject<ConfigResult.ReadyResult> availableSubject = BehaviorSubject.create();

    public final BehaviorSubject<ConfigResult.RetryResult> unavailableSubject =BehaviorSubject.create();


    public void checkAvailability() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Every call re-queries and overwrites the stored code, then emits to exactly one of the
        // two subjects; repeated calls emit again.
        status = googleAPI.isGooglePlayServicesAvailable(AppInstance.getInstance());
        if (isAvailable()) {
            availableSubject.onNext(ConfigResult.ReadyResult.INSTANCE);
        } else {
            unavailableSubject.onNext(ConfigResult.RetryResult.INSTANCE);
        }
    }


    public boolean isAvailable() {
        return status == ConnectionResult.SUCCESS;
    }

    public boolean isRecoverable() {
        // Only SUCCESS and SERVICE_VERSION_UPDATE_REQUIRED count as recoverable; every other code,
        // including the initial -1, gives false.
        switch (status) {
            case ConnectionResult.SUCCESS:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return true;
            default:
                return false;
        }
    }

}
