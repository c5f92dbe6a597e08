/*
 * Keeps the Apptentive prompt bookkeeping in one private SharedPreferences file: a scroll flag and
 * a session-event state, each stamped with the app version that was running when it was written.
 * setScrollFlag and setEventState store a value together with the current version name.
 * isAdsVersionChanged and shouldSendSessionEvent later compare that stamp with the running
 * version, so a stored result counts only for the version that stored it. Apart from the lazily
 * created instance the class has no fields, so every read and write goes straight to the
 * preferences file.
 */
package com.ebay.app.common.apptentive;

import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.common.utils.AppSettingsImpl;

public class ApptentivePreferences {

    private static final String APPTENTIVE_PREFS = "ApptentivePrefs";
    private static final String APP_UPDATE_PREFS_KEY = "APP_VERSION_KEY_20_ADS";
    private static final String APP_UPDATE_PREFS_KEY_SESSION_LENGTH = "APP_VERSION_KEY_SESSION_LENGTH";
    private static final String SCROLL_KEY = "Scroll_20_ads";
    private static final String SESSION_LENGTH_KEY = "Session_length_5min";

    private static ApptentivePreferences instance;

    public static ApptentivePreferences getInstance() {
        if (instance == null) {
            instance = new ApptentivePreferences();
        }
        return instance;
    }

    private String getAdsVersion(Context context) {
        return context.getSharedPreferences(APPTENTIVE_PREFS, Context.MODE_PRIVATE).getString(APP_UPDATE_PREFS_KEY, null);
    }

    private String getSessionLengthVersion(Context context) {
        return context.getSharedPreferences(APPTENTIVE_PREFS, Context.MODE_PRIVATE).getString(APP_UPDATE_PREFS_KEY_SESSION_LENGTH, null);
    }

    private boolean isScrollFlagSet(Context context) {
        return context.getSharedPreferences(APPTENTIVE_PREFS, Context.MODE_PRIVATE).getBoolean(SCROLL_KEY, false);
    }

    public boolean isAdsVersionChanged(Context context) {
        // Without the scroll flag this always reports a change; otherwise the stored version is compared.
        if (isScrollFlagSet(context)) {
            String currentVersion = AppSettingsImpl.getInstance().getAppVersionName();
            String prefVersion = getAdsVersion(context);
            // Example: the flag is set while version A runs and the app now runs B, so the stamp A
            // differs and this returns true; back on A it returns false.
            return !currentVersion.equals(prefVersion);
        }

        return true;

    }

    // True when the session event was never sent, or was sent under another app version.
    boolean shouldSendSessionEvent(Context context) {
        switch (getEventState(context)) {
            case NOT_SENT: {
                return true;
            }
            case SENT: {
                String currentVersion = AppSettingsImpl.getInstance().getAppVersionName();
                String prefVersion = getSessionLengthVersion(context);
                return !currentVersion.equals(prefVersion);
            }
            // Any other state, PENDING included, returns false, so
            // ApptentiveSessionTimer.startTimers does not schedule new tasks while a pending
            // session is being timed.
            default:
                return false;
        }
    }

    ApptentiveEventState getEventState(Context context) {
        // A missing key reads as NOT_SENT's ordinal. The stored int indexes values(), so it relies
        // on the enum keeping its declaration order.
        int eventStateInt = context.getSharedPreferences(APPTENTIVE_PREFS, Context.MODE_PRIVATE).getInt(SESSION_LENGTH_KEY, ApptentiveEventState.NOT_SENT.ordinal());
        return ApptentiveEventState.values()[eventStateInt];
    }

    public void setEventState(Context context, ApptentiveEventState State) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPTENTIVE_PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt(SESSION_LENGTH_KEY, State.ordinal());
        // The version stamp is rewritten on every state change, so SENT recorded under version A
        // makes shouldSendSessionEvent return true once the app runs B.
        editor.putString(APP_UPDATE_PREFS_KEY_SESSION_LENGTH, AppSettingsImpl.getInstance().getAppVersionName());
        editor.apply();
    }


    public void setScrollFlag(Context context, boolean flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPTENTIVE_PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SCROLL_KEY, flag);
        editor.putString(APP_UPDATE_PREFS_KEY, AppSettingsImpl.getInstance().getAppVersionName());
        editor.apply();
    }
}
