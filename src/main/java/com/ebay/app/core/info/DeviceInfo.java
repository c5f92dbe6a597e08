package com.ebay.app.core.info;

import android.provider.Settings;

import com.ebay.app.common.utils.CoreApplication;

/**
 * Facts about the device the app runs on.
 */
public class DeviceInfo {

    /**
     * The device's Android id.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(CoreApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
