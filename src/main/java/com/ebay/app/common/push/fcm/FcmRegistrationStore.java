/*
 * Keeps the FCM registration ID for the current server key in one private preferences file and
 * caches it in a lazily created singleton. It also looks through preference files whose names are
 * one to three characters long for an older ID, stored under a key that starts with that file's
 * name. Both lookups run once, in the constructor. Storing or clearing updates the cached field
 * first, then writes to preferences with apply() and posts a RegistrationChangedEvent on the
 * default EventBus. clearLegacyRegistrationId depends on prefsName, which is set only when the
 * legacy search found a value.
 */
package com.ebay.app.common.push.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.logging.AppLog;

import com.ebay.app.common.push.events.RegistrationChangedEvent;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores and retrieves the FCM registration ID in the application's shared preferences, keyed by
 * server key. Both {@link #storeRegistrationId(String)} and {@link #clearRegistrationId()} also
 * save or clear the app version the registration ID was stored with.
 */
public class FcmRegistrationStore {
    private static final String TAG = AppLog.tagFor(FcmRegistrationStore.class);
    private static final String PROPERTY_REG_ID = "FcmRegistrationId.registration_id.";
    private static final String PROPERTY_APP_VERSION = "FcmRegistrationId.appVersion";
    private static final String PREFERENCE_NAMESPACE = "FcmRegistrationId";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed store.
     */
    private static volatile FcmRegistrationStore instance = null;

    /**
     * Holds the empty string when nothing is stored, which is what hasRegistrationId tests
     * against.
     */
    private String registrationId;
    private String legacyRegistrationId;
    /**
     * Name of the preference file in which findLegacyRegistrationId found a value; stays null when
     * none was found.
     */
    private String prefsName;

    /**
     * The server key is read once here, so both cached IDs belong to the key current at first
     * access; refreshRegistrationId reloads only the main ID for another key.
     */
    private FcmRegistrationStore() {
        String serverKey = AppSettingsImpl.getInstance().getServerKey();
        registrationId = readStoredRegistrationId(serverKey);
        legacyRegistrationId = findLegacyRegistrationId(serverKey);
    }

    public static FcmRegistrationStore getInstance() {
        if (instance == null) {
            synchronized (FcmRegistrationStore.class) {
                if (instance == null) {
                    instance = new FcmRegistrationStore();
                }
            }
        }
        return instance;
    }

    private FileFilter getFileFilter() {
        return new PrefsFileFilter(this);
    }

    private SharedPreferences getPreferences() {
        return CoreApplication.getInstance().getSharedPreferences(PREFERENCE_NAMESPACE, Context.MODE_PRIVATE);
    }

    /**
     * Returns the standard shared_prefs folder under the data directory if it exists. Otherwise it
     * walks every file below the data directory and returns the parent of the first one whose
     * stripped name opens as a non-empty preferences file, or null if none does; the set's
     * iteration order decides which file is first.
     */
    private File findSharedPrefsDir() {
        ApplicationInfo appInfo = CoreApplication.getInstance().getApplicationInfo();
        String path = appInfo.dataDir;
        // Does the shared preferences folder exist normally?
        File prefDir = new File(path, "shared_prefs");
        if (prefDir.exists() && prefDir.isDirectory()) {
            return prefDir;
        }
        // Try to find it ourselves, now.
        File rootDir = new File(path);
        Collection<File> children = collectPrefsFiles(rootDir);
        Iterator<File> itr = children.iterator();
        while (itr.hasNext()) {
            File thisFile = itr.next();
            String prefFile = stripExtension(thisFile.getName());
            SharedPreferences sp = CoreApplication.getInstance().getSharedPreferences(prefFile, Context.MODE_PRIVATE);
            if (sp != null) {
                Map<String, ?> prefs = sp.getAll();
                // An empty map means the name did not match stored preferences, so the search
                // moves on.
                if (prefs.size() > 0) {
                    return thisFile.getParentFile();
                }
            }
        }
        return null;
    }

    private void notifyRegistrationChanged() {
        EventBus.getDefault().post(new RegistrationChangedEvent());
    }

    /**
     * Reloads the registration ID stored for the given server key.
     * @param serverKey to use while reading the preferences.
     */
    public void refreshRegistrationId(String serverKey) {
        registrationId = getPreferences().getString(PROPERTY_REG_ID + serverKey, "");
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getLegacyRegistrationId() {
        return legacyRegistrationId;
    }

    public boolean hasRegistrationId() {
        return !registrationId.equals("");
    }

    /**
     * A missing package is rethrown unchecked, so storing or clearing stops before the preferences
     * are edited.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Cuts at the last dot, so "ab.xml" gives "ab" and "a.b.xml" gives "a.b". A name without a
     * dot, or one like ".xml" that leaves nothing before it, gives null.
     */
    final String stripExtension(String original) {
        int pos = original.lastIndexOf(".");
        if (pos > -1) {
            String prefName = original.substring(0, pos);
            if (prefName.length() > 0) {
                return prefName;
            }
        }
        return null;
    }

    private String readStoredRegistrationId(String serverKey) {
        String registrationId = getPreferences().getString(PROPERTY_REG_ID + serverKey, "");
        if (registrationId.isEmpty()) {
            AppLog.info(TAG, "Registration not found.");
            return "";
        }
        return registrationId;
    }

    /**
     * Stores the registrationId and the app's version code in the application's
     * {@code SharedPreferences}.
     * @param id the registration ID to store.
     */
    void storeRegistrationId(String id) {
        registrationId = id;
        SharedPreferences prefs = getPreferences();
        String serverKey = AppSettingsImpl.getInstance().getServerKey();
        int appVersion = getAppVersion(CoreApplication.getInstance());
        AppLog.info(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        // The ID key carries the server key, but the version entry below is a single shared key.
        editor.putString(PROPERTY_REG_ID + serverKey, id);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.apply();
        // The cached field was set before the asynchronous apply(), so listeners reading
        // getRegistrationId see the new ID even if the disk write has not finished.
        notifyRegistrationChanged();
    }

    /**
     * Clears the registration id information from preferences.
     */
    void clearRegistrationId() {
        registrationId = "";
        SharedPreferences prefs = getPreferences();
        int appVersion = getAppVersion(CoreApplication.getInstance());
        String serverKey = AppSettingsImpl.getInstance().getServerKey();
        AppLog.info(TAG, "Clearing regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PROPERTY_REG_ID + serverKey);
        // Removes the shared version entry whatever the server key is.
        editor.remove(PROPERTY_APP_VERSION);
        editor.apply();
        notifyRegistrationChanged();
    }

    /**
     * Clears only when id is non-empty and equals the cached ID, so a stale or empty ID from a
     * caller leaves a newer registration in place.
     */
    public void clearIfMatches(String id) {
        if (!TextUtils.isEmpty(id) && registrationId.equals(id)) {
            clearRegistrationId();
        }
    }

    /**
     * For a file "ab.xml" the looked-up key is "ab.registration_id." followed by the server key.
     * The first file with a non-empty value wins and its name is kept in prefsName; otherwise the
     * result is "".
     */
    private String findLegacyRegistrationId(String serverKey) {
        // Look through the short-named preference files for a registration id
        String result = "";
        File prefDir = findSharedPrefsDir();
        if (prefDir != null && prefDir.exists() && prefDir.isDirectory()) {
            File[] children = prefDir.listFiles(getFileFilter());
            for (File thisFile : children) {
                String prefFile = stripExtension(thisFile.getName());
                SharedPreferences sharedPrefs = CoreApplication.getInstance().getSharedPreferences(prefFile,
                        Context.MODE_PRIVATE);
                String val = sharedPrefs.getString(prefFile + ".registration_id." + serverKey, "");
                if (!val.isEmpty()) {
                    prefsName = prefFile;
                    return val;
                }
            }
        }
        return result;
    }

    /**
     * Since prefsName is set only when a legacy ID was found, this is meant to follow a non-empty
     * getLegacyRegistrationId.
     */
    public void clearLegacyRegistrationId() {
        legacyRegistrationId = "";
        String serverKey = AppSettingsImpl.getInstance().getServerKey();
        SharedPreferences prefs = CoreApplication.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(prefsName + ".registration_id." + serverKey);
        editor.apply();
    }

    /**
     * Recursively gathers regular files; directories themselves are not added, and a directory
     * whose listFiles returns null adds nothing.
     */
    private Collection<File> collectPrefsFiles(File dir) {
        Set<File> part = new HashSet<File>();
        if (dir != null && dir.listFiles() != null) {
            for (File fil : dir.listFiles()) {
                if (fil.isFile()) {
                    part.add(fil);
                } else {
                    // Recurse...
                    part.addAll(collectPrefsFiles(fil));
                }
            }
        }
        return part;
    }
}
