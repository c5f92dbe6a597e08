// Stand-in for the Adjust Criteo plugin (com.adjust.sdk.plugin, adjust-android-criteo), which no registry
// serves. It does the plugin's work: it puts the Criteo values into the Adjust event's partner parameters.
package com.adjust.sdk.plugin;

import android.net.Uri;

import com.adjust.sdk.AdjustEvent;

import java.util.List;

/**
 * Adds Criteo partner parameters to an Adjust event. The view-product, view-listing and
 * transaction methods first add customer_id and the static partner id when they are non-null, then
 * put the product data under criteo_p. The partner id is shared static state, so
 * injectPartnerIdIntoCriteoEvents must run before the events are built.
 */
public class AdjustCriteo {

    private static String partnerId;

    public static void injectPartnerIdIntoCriteoEvents(String id) {
        partnerId = id;
    }

    public static void injectViewProductIntoEvent(AdjustEvent event, String productId, String customerId) {
        addCommon(event, customerId);
        event.addPartnerParameter("criteo_p", productId);
    }

    public static void injectViewListingIntoEvent(AdjustEvent event, List<String> productIds, String customerId) {
        addCommon(event, customerId);
        event.addPartnerParameter("criteo_p", join(productIds));
    }

    public static void injectTransactionConfirmedIntoEvent(AdjustEvent event, List<CriteoProduct> products,
                                                           String transactionId, String customerId) {
        addCommon(event, customerId);
        StringBuilder json = new StringBuilder("[");
        for (CriteoProduct product : products) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(String.format(java.util.Locale.US, "{\"i\":\"%s\",\"pr\":%f,\"q\":%d}",
                    product.productId, product.price, product.quantity));
        }
        event.addPartnerParameter("criteo_p", json.append(']').toString());
        event.addPartnerParameter("transaction_id", transactionId);
    }

    public static void injectDeeplinkIntoEvent(AdjustEvent event, Uri deeplink) {
        if (deeplink != null) {
            event.addPartnerParameter("criteo_deeplink", deeplink.toString());
        }
    }

    private static void addCommon(AdjustEvent event, String customerId) {
        if (customerId != null) {
            event.addPartnerParameter("customer_id", customerId);
        }
        if (partnerId != null) {
            event.addPartnerParameter("criteo_partner_id", partnerId);
        }
    }

    private static String join(List<String> ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids) {
            if (out.length() > 0) {
                out.append(',');
            }
            out.append(id);
        }
        return out.toString();
    }
}
