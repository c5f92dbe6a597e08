/*
 * Process-wide singleton that checks and requests a fixed set of Android runtime permissions and
 * tells registered listeners about grants, denials and rationale changes. Requests use the enum
 * ordinal as request code, so the activity's result callback must be forwarded to
 * onRequestPermissionsResult to map results back to a type. Below API level M every check passes
 * and a request notifies a grant at once. Requested, denied and rationale-flagged types live in
 * memory; whether location was ever requested is persisted in shared preferences.
 */
package com.ebay.app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.FusedLocationHelper;
import com.ebay.app.common.utils.PermissionHelper;

import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;

public class PermissionsChecker {
    /**
     * Guards lazy creation of the single instance in getInstance.
     */
    private static final Object lock = new Object();
    private static PermissionsChecker instance;

    private final boolean marshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    private Set<PermissionsListener> listeners = new HashSet<>();
    /**
     * Types added by checkAndRequestPermission when a rationale is due. They send later rationale
     * cases on to a fresh request, and they make listeners see the type as not to be asked again.
     */
    private Set<PermissionType> permanentlyDenied = new HashSet<>();
    private Set<PermissionType> requestedPermissions = new HashSet<>();
    /**
     * Types whose request result was not granted; like permanentlyDenied, they make
     * notifyPermissionChanged report shouldNotAskAgain as true.
     */
    private Set<PermissionType> deniedPermissions = new HashSet<>();
    /**
     * canUseLocation returns this flag instead of the real permission state when debug settings
     * are on.
     */
    private boolean locationPromptEnabled = true;

    private PermissionHelper permissionHelper;

    public static PermissionsChecker getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PermissionsChecker();
            }
        }
        return instance;
    }

    public enum PermissionType {
        CAMERA,
        CONTACTS,
        LOCATION,
        PHONE,
        STORAGE;

        /**
         * Maps a request code back to a type. The cases follow declaration order, so any ordinal()
         * value round-trips; any other value throws InvalidParameterException.
         */
        public static PermissionType getFromOrdinal(int ordinal) {
            switch (ordinal) {
                case 0:
                    return CAMERA;
                case 1:
                    return CONTACTS;
                case 2:
                    return LOCATION;
                case 3:
                    return PHONE;
                case 4:
                    return STORAGE;
                default:
                    throw new InvalidParameterException("Invalid ordinal for permission type :  " + ordinal);
            }
        }

        @Override
        public String toString() {
            switch (this) {
                case CAMERA:
                    return Manifest.permission.CAMERA;
                case CONTACTS:
                    return Manifest.permission.GET_ACCOUNTS;
                case LOCATION:
                    return Manifest.permission.ACCESS_FINE_LOCATION;
                case PHONE:
                    return Manifest.permission.READ_PHONE_STATE;
                case STORAGE:
                    return Manifest.permission.WRITE_EXTERNAL_STORAGE;
                default:
                    return "Unknown";
            }

        }
    }

    public interface PermissionsListener {
        void onPermissionDenied(PermissionType permissionType);

        void onPermissionRationaleChanged(PermissionType permissionType, boolean shouldNotAskAgain);

        void onPermissionGranted(PermissionType permissionType);
    }

    private PermissionsChecker() {
        this(new PermissionHelper());
    }

    PermissionsChecker(PermissionHelper helper) {
        permissionHelper = helper;
    }

    private void notifyGranted(PermissionType permissionType) {
        for (PermissionsListener listener : listeners) {
            listener.onPermissionGranted(permissionType);
        }
    }

    private void notifyDenied(PermissionType permissionType) {
        for (PermissionsListener listener : listeners) {
            listener.onPermissionDenied(permissionType);
        }
    }


    public void removeListener(PermissionsListener permissionsListener) {
        listeners.remove(permissionsListener);
    }

    boolean isMarshmallowOrLater() {
        return marshmallowOrLater;
    }

    public void markLocationPermissionRequested() {
        // Writes the private-mode flag that wasLocationPermissionRequested reads back from the
        // same preferences file and key; apply saves it asynchronously.
        SharedPreferences.Editor editor = CoreApplication.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("locationPermissionBeenRequested", true);
        editor.apply();
    }

    private boolean isPermanentlyDenied(PermissionType permissionType) {
        return permanentlyDenied.contains(permissionType);
    }

    public boolean hasPermission(PermissionType permissionType) {
        // Below API level M this returns true without asking the helper.
        return !isMarshmallowOrLater() || permissionHelper.checkPermissionState(CoreApplication.getInstance(), permissionType.toString()) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, PermissionType permissionType) {
        if (isMarshmallowOrLater()) {
            // The ordinal is sent as the request code so onRequestPermissionsResult can rebuild
            // the type; for example, LOCATION is sent as 2. The type is then recorded for
            // wasRequested.
            permissionHelper.requestPermissionsAndNotify(activity, new String[]{permissionType.toString()}, permissionType.ordinal());
            requestedPermissions.add(permissionType);
        } else {
            notifyGranted(permissionType);
        }
    }

    private void notifyPermissionChanged(PermissionType permissionType) {
        for (PermissionsListener listener : listeners) {
            boolean shouldNotRequestAgain = isPermanentlyDenied(permissionType) || deniedPermissions.contains(permissionType);
            listener.onPermissionRationaleChanged(permissionType, shouldNotRequestAgain);
        }
    }

    public static void updateCameraPermission(Activity activity, boolean enabled) {
        if (enabled) {
            getInstance().checkAndRequestPermission(activity, PermissionType.CAMERA);
        } else {
            getInstance().requestPermission(activity, PermissionType.CAMERA);
        }
    }

    /**
     * Marks location as requested whether or not it was granted, then sends an analytics event
     * named after the outcome.
     */
    private void trackLocationSharing(boolean permanentlyGranted) {
        markLocationPermissionRequested();
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        if (permanentlyGranted) {
            analytics.sendEvent("LocationSharingAccept");
        } else {
            analytics.sendEvent("LocationSharingNotAccept");
        }
    }

    public void addListener(PermissionsListener permissionsListener) {
        listeners.add(permissionsListener);
    }

    public boolean canUseLocation(AppSettingsImpl settings) {
        // With debug enabled, the answer comes from the prompt flag, not the real permission
        // state.
        if (settings.isDebugEnabled()) {
            return locationPromptEnabled;
        } else {
            return hasPermission(PermissionType.LOCATION);
        }
    }

    /**
     * The location can be read: the permission is granted and location services are on.
     */
    public boolean isLocationAvailable() {
        return hasPermission(PermissionType.LOCATION) && FusedLocationHelper.getInstance().isProviderEnabled();
    }

    /**
     * Opens the system settings where the user can turn location services on.
     */
    public void requestLocationServices() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CoreApplication.getInstance().startActivity(intent);
    }

    public boolean wasLocationPermissionRequested() {
        return CoreApplication.getInstance().getSharedPreferences("EbayPrefs", 0).getBoolean("locationPermissionBeenRequested", false);
    }

    public void setLocationPromptEnabled(boolean permitted) {
        locationPromptEnabled = permitted;
    }

    public boolean wasRequested(PermissionType mostRecentPermissionPrompt) {
        return requestedPermissions.contains(mostRecentPermissionPrompt);
    }

    public void checkAndRequestPermission(Activity activity, PermissionType permissionType) {
        // Three outcomes, in order. An existing grant notifies listeners of a grant. A due
        // rationale for a type not yet in permanentlyDenied records the type and notifies a denial
        // without asking the system. Anything else shows the system request, so a second call
        // while a rationale is still due goes to the request branch.
        if (hasPermission(permissionType)) {
            notifyGranted(permissionType);
        } else if (permissionHelper.shouldShowRationale(activity, permissionType.toString()) && !isPermanentlyDenied(permissionType)) {
            permanentlyDenied.add(permissionType);
            notifyDenied(permissionType);
        } else {
            requestPermission(activity, permissionType);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An unknown request code throws InvalidParameterException here; isValidOrdinal can check
        // a code first.
        PermissionType permissionType = PermissionType.getFromOrdinal(requestCode);
        // The result counts as granted only when exactly one result came back and it is
        // PERMISSION_GRANTED, so an empty array counts as denied.
        boolean permissionGranted = grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (permissionType == PermissionType.LOCATION) {
            trackLocationSharing(permissionGranted);
        }

        if (permissionGranted) {
            notifyGranted(permissionType);
        } else {
            // Listeners are notified before the type joins deniedPermissions, so on a first denial
            // the flag reflects only permanentlyDenied. For example, a first LOCATION denial with
            // no earlier rationale reports false, and a second reports true.
            notifyPermissionChanged(permissionType);
            deniedPermissions.add(permissionType);
        }
    }

    public boolean isValidOrdinal(int ordinal) {
        // Validates a request code by attempting the mapping and treating the exception as
        // invalid; only 0 to 4 pass.
        try {
            PermissionType.getFromOrdinal(ordinal);
            return true;
        } catch (InvalidParameterException ignore) {
            return false;
        }
    }
}
