/*
 * Reduces a URL to its scheme, host and path, replacing each path segment that is not in a fixed
 * allowed list with a placeholder. The query, fragment and port are dropped. Empty segments, such
 * as the one left by a trailing slash, are skipped.
 */
package com.ebay.app.common.analytics;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;

/*
    Path segments that are not in the allowed list are replaced by "xxxxx".
 */

class UrlSanitizer {
    private static String[] allowedSegments = { "api", "papi", "columbus-api", "v1",
            "actions", "myProfile", "statistics",
            "inc-counts", "counters", "p2pPay",
                "paypal", "linkUrl", "paymentRequests",
                "paymentRequest", "fundingOptions", "activate",
            "ad", "adId", "ads", "alertId", "alerts", "attribute", "attributes", "automatic_repost_ad",
            "categories", "categoryId", "conversationId", "conversations", "counterType", "counters",
            "defaults", "delete-reasons", "extended-info", "features", "flag", "flags", "forgotpassword", "locations",
            "login", "metadata", "notifications", "orders", "payments", "pictures", "posting", "profile", "reasons",
            "reconcile", "registered", "replies", "reply-file", "reply-to-ad", "reply-to-ad-conversation", "repost",
            "resetpassword", "restrictions", "review", "search-metadata", "similar-items", "stats", "status",
            "suggestions", "supports", "tns", "userId", "username", "users", "vin", "vrn", "watchlist", "VIP_CLICK_OUT",
            "map", "vip", "phone"};
    /**
     * The lookup set is built once from the array. Names listed twice, such as "counters",
     * collapse into one entry.
     */
    private static Set<String> allowedSegmentSet = new HashSet<>(Arrays.asList(allowedSegments));

    String sanitize(HttpUrl url) {
        // Encoded segments are compared, so a segment that contains escaped characters must match
        // its encoded form to be kept.
        List<String> segments = url.encodedPathSegments();
        StringBuilder pathStrings = new StringBuilder();

        for(String segment : segments) {
            if (segment.isEmpty()) {
                continue;
            }
            if(allowedSegmentSet.contains(segment)) {
                pathStrings.append("/").append(segment);
            } else {
                pathStrings.append("/xxxxx");
            }
        }
        // For example, the path /api/v1/ads/123/ becomes /api/v1/ads/xxxxx after the scheme and
        // host.
        return url.scheme() + "://" + url.host() + pathStrings;
    }
}
