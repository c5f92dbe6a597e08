package com.ebay.app.core.info;

import android.provider.Settings;

import com.ebay.app.common.utils.AppInstance2;

/**
 * Facts about the device the app runs on.
 */
public class DeviceInfo {

    /**
     * The device's Android id.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(AppInstance2.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
