/*
 * Classifies the device's active connection into a coarse label, reading the active NetworkInfo
 * from the application-wide ConnectivityManager. The single static method checks in order whether
 * a network is connected, then its transport type, then the mobile subtype.
 */
package com.ebay.app.common.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ebay.app.common.utils.CoreApplication;

/**
 * The kind of connection the device uses, for ad targeting.
 */
public final class NetworkUtils {

    /**
     * Private so the class is never instantiated; it is used only through its static method.
     */
    private NetworkUtils() {
    }

    /**
     * "WIFI", "2G", "3G", "4G", or "UNKNOWN" (also when offline).
     */
    public static String getNetworkClass() {
        ConnectivityManager manager = (ConnectivityManager) CoreApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields a null info and so returns "UNKNOWN" rather than
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Transports other than Wi-Fi and mobile, such as Ethernet or Bluetooth, are reported as
        // "UNKNOWN".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Any subtype not listed above is reported as "3G", including unrecognized or newer
            // ones.
            default:
                return "3G";
        }
    }
}
