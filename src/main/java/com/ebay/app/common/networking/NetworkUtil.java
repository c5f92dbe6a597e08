/*
 * Static helpers that check connectivity through Android's ConnectivityManager and read the
 * device's IPv4 address from the java.net interfaces. The private constructor prevents instances.
 */
package com.ebay.app.common.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ebay.app.common.utils.CoreApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Whether the device has a network connection, and its own address.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        // A missing connectivity service counts as not connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // There must be an active network and it must report connected; both isNetworkAvailable
        // overloads delegate here, the no-argument one using the application instance as its
        // context.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable() {
        return isConnected(CoreApplication.getInstance());
    }

    /**
     * The device's first IPv4 address that is not the loopback one; "" when it has none.
     */
    public static String getIpAddress() {
        try {
            // Walks the interfaces in the order the platform lists them; IPv6 and loopback
            // addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interfaces to read
        }
        // Also reached when getNetworkInterfaces returns null, which makes Collections.list throw
        // the caught NullPointerException.
        return "";
    }
}
