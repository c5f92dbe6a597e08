/*
 * Recognises Facebook networks case-insensitively and supplies the label reported in their place.
 */
package com.ebay.app.common.analytics.adjust;

public class NetworkUtils {
    public static String privateNetworkLabel = "Private";

    public static boolean isFacebookNetwork(String network) {
        return network != null && network.toLowerCase().contains("facebook");
    }
}
