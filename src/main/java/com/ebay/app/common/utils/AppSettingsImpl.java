/*
 * Holds app-wide settings in one instance created at class load, reading and writing most values
 * in two private SharedPreferences files obtained through CoreApplication. Server and GA choices
 * are stored as keys and resolved against maps from AppConfig; a key missing from its map is reset
 * to "Production", saved, and looked up again. The server endpoint is resolved lazily and cached
 * in a field, so it changes only when initEndpoint runs again. isDebugBuild reads LogConfig, which
 * initDebugSetting sets from the package's debuggable flag; the GA default, SSL mode and
 * logSettings all depend on it, so initDebugSetting should run before them.
 */
package com.ebay.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.logging.AppLog;
import app.logging.LogConfig;

import com.ebay.app.common.config.AppConfig;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.ebay.core.networking.api.Endpoint;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class AppSettingsImpl implements AppSettingsCoreInterface {

    private static final String TAG = AppLog.tagFor(AppSettingsImpl.class);

    public static String AB_OVERRIDES_KEY = "AB_OVERRIDES";
    public static String CONFIG_OVERRIDES_KEY = "CONFIG_OVERRIDES";

    /**
     * Created eagerly at class load. CoreApplication is only needed once a method touches
     * preferences.
     */
    private static AppSettingsImpl instance = new AppSettingsImpl();

    /**
     * Set only by markInitialized and never cleared; isInitialized reports it.
     */
    private boolean initialized;
    /**
     * Cached result of resolveServerEndpoint; null until initEndpoint or getCurrentEndpoint runs,
     * and getServerEndpoint returns it as is, so it can return null before then.
     */
    private Endpoint serverEndpoint;

    /**
     * Public flag returned by isDebugEnabled; it is separate from LogConfig, which isDebugBuild
     * reads instead.
     */
    public boolean debugEnabled = false;

    /**
     * Private so the eagerly created instance is the only one.
     */
    private AppSettingsImpl() {
    }

    public static AppSettingsImpl getInstance() {
        return instance;
    }

    /**
     * Resolves the correct {@link Endpoint} for the current settings.
     * If the settings cannot be resolved it falls back to production settings.
     *
     * @return currently resolved endpoint based on the current settings.
     */
    private Endpoint resolveServerEndpoint() {
        Endpoint resolvedEndpoint = AppConfig.getInstance().getServerEndpoints().get(getServerKey());
        // The fallback saves "Production" as the server key, so later reads of getServerKey also
        // see it; if "Production" is itself missing from the map, the second lookup still returns
        // null.
        if (resolvedEndpoint == null) {
            AppLog.error(TAG, "missing server config '" + getServerKey() + "': reset to 'Production'");
            setServerKey("Production");
            resolvedEndpoint = AppConfig.getInstance().getServerEndpoints().get(getServerKey());
        }
        return resolvedEndpoint;
    }

    /**
     * Writes the key that getDfpContentType reads; apply updates the in-memory preferences at once
     * and writes to disk in the background.
     */
    public void setDfpContentType(String contentType) {
        SharedPreferences.Editor editor = getPrefs("LoginData", Context.MODE_PRIVATE).edit();
        editor.putString("AppHelper.DfpContentType;", contentType);
        editor.apply();
    }

    public void setGAKey(String googleAnalyticsKey) {
        SharedPreferences.Editor editor = getPrefs("LoginData", Context.MODE_PRIVATE).edit();
        editor.putString("AppHelper.GAKey", googleAnalyticsKey);
        editor.apply();
    }
    @Override
    public String getAppVersionName() {
        try {
            // Version name of this app's own package from the PackageManager; "UNKNOWN" when the
            // package lookup throws NameNotFoundException.
            return CoreApplication.getInstance().getPackageManager().getPackageInfo(CoreApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nnf) {
            return "UNKNOWN";
        }
    }
    /**
     * Returns the server endpoint for this build.
     *
     * @return the {@link Endpoint} for this build.
     */
    @Override
    public Endpoint getServerEndpoint() {
        return serverEndpoint;
    }

    @Override
    public boolean isDebugBuild() {
        // True when logging is enabled in LogConfig, which initDebugSetting sets from the
        // debuggable flag.
        return LogConfig.getInstance().isEnabled();
    }

    @Override
    public String getDfpContentType() {
        SharedPreferences prefs = getPrefs("LoginData", Context.MODE_PRIVATE);
        // Defaults to "Production" when setDfpContentType has never stored a value.
        return prefs.getString("AppHelper.DfpContentType;", "Production");
    }

    public int getDraftAdDelay() {
        SharedPreferences prefs = getPrefs("EbayPrefs", Context.MODE_PRIVATE);
        // Stored delay, or AppConfig's default when setDraftAdDelay has never been called.
        return prefs.getInt("DraftAdDelay", AppConfig.getInstance().getDefaultDraftAdDelay());
    }

    @Override
    public Date getFirstTimeAppUsed() {
        SharedPreferences prefs = getPrefs("EbayPrefs", Context.MODE_PRIVATE);
        // Null when no date is stored, which FirstLaunchTracker treats as a first launch;
        // otherwise the stored epoch milliseconds become a Date.
        if (prefs.contains("FirsTimeAppUsed")) {
            return new Date(prefs.getLong("FirsTimeAppUsed", 0));
        }
        return null;
    }

    public String getGAConfigValue() {
        // Same fallback as resolveServerEndpoint, applied to the GA key map; the reset persists
        // "Production" as the GA key.
        String resolvedGAKey = AppConfig.getInstance().getGoogleAnalyticsKeys().get(getGAKey());
        if (resolvedGAKey == null) {
            AppLog.error(TAG, "missing GA config '" + getGAKey() + "': reset to 'Production'");
            setGAKey("Production");
            resolvedGAKey = AppConfig.getInstance().getGoogleAnalyticsKeys().get(getGAKey());
        }
        return resolvedGAKey;
    }

    public String getGAKey() {
        SharedPreferences prefs = getPrefs("LoginData", Context.MODE_PRIVATE);
        // The default depends on the build: with no stored key, a build with logging enabled
        // yields "QA", so getGAConfigValue looks up "QA"; otherwise "Production".
        return prefs.getString("AppHelper.GAKey", isDebugBuild() ? "QA" : "Production");
    }

    public String getInstallationId() {
        SharedPreferences prefs = getPrefs("EbayPrefs", Context.MODE_PRIVATE);

        // The first call generates a random UUID and stores it; each later call returns that
        // stored value, so the id stays the same across calls.
        if (!prefs.contains("InstallationId")) {
            final String id = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("InstallationId", id);
            editor.apply();
            return id;
        } else {
            return prefs.getString("InstallationId", "");
        }
    }

    @Override
    public String getMachineId() {
        // Empty string until setMachineId stores a value.
        SharedPreferences prefs = getInstance().getPrefs("LoginData", Context.MODE_PRIVATE);
        return prefs.getString("UUID", "");
    }

    @Override
    public SSLCertAuthenticationMode getSSLCertAuthenticationMode() {
        // Non-debug builds get DEFAULT whatever is stored; debug builds pass the stored int (0 if
        // none) to fromInt, the value setSSLCertAuthenticationMode stores as the enum ordinal.
        if(!isDebugBuild()) return SSLCertAuthenticationMode.DEFAULT;
        SharedPreferences sharedPref = getPrefs("EbayPrefs", Context.MODE_PRIVATE);
        int trustOption = sharedPref.getInt("SSLCertTrustStatus", 0);
        return SSLCertAuthenticationMode.fromInt(trustOption);
    }

    public String getServerKey() {
        SharedPreferences prefs = getPrefs("LoginData", Context.MODE_PRIVATE);
        // Defaults to "Production"; resolveServerEndpoint, getServerKey's callers and logSettings
        // all read this key.
        return prefs.getString("AppHelper.ServerKey", "Production");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getUserAgent() {
        String appName = CoreApplication.getInstance().getPackageName();
        String appVersionName = getAppVersionName();
        // Builds a string such as "pkg 1.2 (Maker Model; Android 13; en_US)" from the package
        // name, version name, device maker and model, OS release and default locale.
        String ua = Build.MANUFACTURER + " " + Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        String locale = Locale.getDefault().toString();
        return appName + " " + appVersionName + " (" + ua + "; Android " +
                osVersion + "; " + locale + ")";
    }

    @Override
    public boolean hasDismissedPayPalNudgeMyAds() {
        SharedPreferences prefs = getPrefs("LoginData", Context.MODE_PRIVATE);
        // False until the matching setter below stores true; no method here sets it back to false.
        return prefs.getBoolean("HasDismissedPayPalNudgeMyAds", false);
    }

    @Override
    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public void logSettings() {
        // Logs only when LogConfig is enabled, so release builds print nothing.
        if (isDebugBuild()) {
            AppLog.info(TAG, "Server: '" + getServerKey() + "'");
            AppLog.info(TAG, "GA Key: '" + getGAKey() + "'");
            AppLog.info(TAG, "App Version Number: '" + getAppVersionName() + "'");
            AppLog.info(TAG, "App Version Code: '" + CoreApplication.versionCode + "'");
            PlayServicesStatus.logStatus();
        }
    }

    public void initEndpoint() {
        // Re-resolves from the currently stored server key and replaces the cached endpoint; after
        // setServerKey this must run for getServerEndpoint and getCurrentEndpoint to reflect the
        // change.
        this.serverEndpoint = resolveServerEndpoint();
    }

    /**
     * The configuration of the server in use: its endpoint.
     */
    public Endpoint getConfig() {
        return getCurrentEndpoint();
    }

    /**
     * The sponsored-ads environment, "Production" or "Test"; the stored DFP content type.
     */
    public String getDfpEnvironment() {
        return getDfpContentType();
    }

    public boolean isProductionServerKey(String key) {
        // Exact, case-sensitive comparison; null or "production" give false.
        return "Production".equals(key);
    }

    /**
     * The endpoint in use, resolved from the server key on first use.
     */
    public Endpoint getCurrentEndpoint() {
        // Resolves only on first access; a later setServerKey does not change the result until
        // initEndpoint runs.
        if (serverEndpoint == null) {
            initEndpoint();
        }
        return serverEndpoint;
    }

    public void initDebugSetting() {
        final Context appContext = CoreApplication.getInstance();

        try {
            PackageManager pm = appContext.getPackageManager();
            String packageName = appContext.getPackageName();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            // The manifest's debuggable flag on the application info decides whether logging, and
            // so isDebugBuild, is on.
            boolean debugEnabled = (info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            LogConfig.getInstance().setEnabled(debugEnabled);
            AppLog.info(TAG, "Debug: " + (debugEnabled ? "on" : "off"));

        } catch (Exception ex) {
            // On any failure LogConfig is left unchanged and only this message is logged.
            AppLog.error(TAG, "unable to get debug setting...defaults to false");
        }
    }

    public void markInitialized() {
        this.initialized = true;
    }

    public void setMachineId(String uuid) {
        AppLog.debug(TAG, "updating machine ID to '" + uuid + "'");
        SharedPreferences prefs = AppSettingsImpl.getInstance().getPrefs("LoginData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UUID", uuid);
        editor.apply();
    }

    public void setServerKey(String key) {
        SharedPreferences prefs = getPrefs("LoginData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AppHelper.ServerKey", key);
        editor.apply();
    }

    @Override
    public void setDismissedPayPalNudgeMb() {
        getPrefs("LoginData", Context.MODE_PRIVATE).edit().putBoolean("HasDismissedPayPalNudgeMb", true).apply();
    }

    @Override
    public void setDismissedPayPalNudgeMyAds() {
        getPrefs("LoginData", Context.MODE_PRIVATE).edit().putBoolean("HasDismissedPayPalNudgeMyAds", true).apply();
    }

    private SharedPreferences getPrefs(String key, int mode) {
        // Every preference access goes through the CoreApplication instance, so those methods need
        // it to exist, while creating the singleton itself does not.
        return CoreApplication.getInstance().getSharedPreferences(key, mode);
    }

    @Override
    public void setSSLCertAuthenticationMode(SSLCertAuthenticationMode mode) {
        SharedPreferences.Editor editor = getPrefs("EbayPrefs", Context.MODE_PRIVATE).edit();
        // Stores the enum ordinal, the int later given to fromInt; reordering the enum's constants
        // would change what stored values mean.
        editor.putInt("SSLCertTrustStatus", mode.ordinal());
        editor.apply();
    }

    @Override
    public void setDraftAdDelay(int draftAdDelay) {
        SharedPreferences.Editor editor = getPrefs("EbayPrefs", Context.MODE_PRIVATE).edit();
        editor.putInt("DraftAdDelay", draftAdDelay);
        editor.apply();
    }

    @Override
    public void setFirstTimeAppUsed(Date date) {
        SharedPreferences.Editor editor = getPrefs("EbayPrefs", Context.MODE_PRIVATE).edit();
        // Null removes the key, so getFirstTimeAppUsed returns null again; otherwise the epoch
        // milliseconds are stored.
        if (date == null) {
            editor.remove("FirsTimeAppUsed");
        } else {
            editor.putLong("FirsTimeAppUsed", date.getTime());
        }
        editor.apply();
    }
}
