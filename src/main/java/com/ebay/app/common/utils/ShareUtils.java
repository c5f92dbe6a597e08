/*
 * Builds the text, HTML and Intent used to share an ad. createShareIntent picks the short text for
 * the com.twitter.android package and the full text for any other. It then replaces the ad's link
 * in that text with a copy carrying utm tracking parameters whose source names the target app.
 * Every text builder embeds the link through getEncodedUrl, so the replacement finds it verbatim.
 * String resources supply the wording, and AppConfig supplies optional footer links for the HTML
 * version.
 */
package com.ebay.app.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.EmailFooterLink;
import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtils {
    /**
     * Display names for known packages, used by getAppLabel as the utm source; any other package
     * falls back to its package name.
     */
    private static final Map<String, String> packageLabels = new HashMap<>();

    /**
     * Gives the utm_source value for the share intent; any package not listed gets
     * "android_social".
     */
    private static String getUtmSourceName(String packageName) {
        switch (packageName) {
            case "com.whatsapp":
                return "whatsapp";
            case "com.twitter.android":
                return "twitter";
            case "com.facebook.katana":
                return "facebook";
            case "com.facebook.orca":
                return "messenger";
            default:
                return "android_social";
        }
    }

    static {
        packageLabels.put("com.facebook.katana", "Facebook");
        packageLabels.put("com.facebook.orca", "Facebook Messenger");
        packageLabels.put("com.twitter.android", "Twitter");
        packageLabels.put("com.instagram.android", "Instagram");
        packageLabels.put("com.google.android.apps.plus", "Google Plus");
        packageLabels.put("com.pinterest", "Pinterest");
        packageLabels.put("com.whatsapp", "WhatsApp");
        packageLabels.put("com.google.android.gm", "Gmail");
    }

    @SuppressLint({"StringFormatMatches"})
    public static String buildShareHtml(Ad ad) {
        if (ad == null) {
            return null;
        }
        Context instance = CoreApplication.getInstance();
        // The format arguments follow the placeholders of R.string.ShareAdHtml in order: prompt,
        // link, title, price line, store link, footer, then the footer-link HTML.
        return String.format(instance.getString(R.string.ShareAdHtml), instance.getString(R.string.PleaseViewThisAd), getEncodedUrl(ad), ad.getTitle(), getPriceLine(ad), instance.getString(R.string.product_store_link), instance.getString(R.string.ShareAdFooter), buildEmailFooterLinks());
    }

    public static String getPriceText(Ad ad) {
        StringBuilder sb = new StringBuilder();
        // A null ad or an empty price gives an empty string, and so does a price of exactly "0".
        // Any other value gets the currency symbol directly followed by the formatted number.
        if (!(ad == null || ad.getPriceValue().equals(""))) {
            if (ad.getPriceValue().equals("0")) {
                sb.append("");
            } else {
                sb.append(ad.getCurrencySymbol());
                sb.append(FormatUtils.formatNumberString(ad.getPriceValue()));
            }
        }
        return sb.toString();
    }

    public static String getPriceLine(Ad ad) {
        StringBuilder sb = new StringBuilder();
        // Uses the ad's display price rather than the raw value and has no special case for "0"; a
        // null ad or empty price gives an empty line.
        if (!(ad == null || ad.getPriceValue().equals(""))) {
            sb.append(CoreApplication.getInstance().getString(R.string.Price));
            sb.append(CoreApplication.getInstance().getString(R.string.Colon));
            sb.append(ad.getDisplayPrice());
        }
        return sb.toString();
    }

    public static String buildShareText(Ad ad) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n\n");
        sb.append(CoreApplication.getInstance().getString(R.string.PleaseViewThisAd));
        sb.append("\n\n");
        // The ad must be non-null here, because the title is read without a check.
        sb.append(ad.getTitle());
        sb.append(",\n");
        sb.append(getEncodedUrl(ad));
        sb.append("\n\n");
        sb.append(getPriceLine(ad));
        sb.append("\n\n");
        sb.append(String.format(CoreApplication.getInstance().getString(R.string.ShareAdFooterWithLink), CoreApplication.getInstance().getString(R.string.product_store_link)));
        return sb.toString();
    }

    /**
     * Short form used for the com.twitter.android package: title, price text, link and short
     * footer on separate lines.
     */
    public static String buildShortShareText(Ad ad) {
        StringBuilder sb = new StringBuilder();
        sb.append(ad.getTitle());
        sb.append("\n");
        sb.append(getPriceText(ad));
        sb.append("\n");
        sb.append(getEncodedUrl(ad));
        sb.append("\n");
        sb.append(String.format(CoreApplication.getInstance().getString(R.string.ShareAdShortFooterWithLink), CoreApplication.getInstance().getString(R.string.product_store_link)));
        return sb.toString();
    }

    // Rebuilds the public ad link with its second-to-last path segment URI-encoded.
    public static String getEncodedUrl(Ad ad) {
        if (ad == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String link = ad.getLinks().get("self-public-website");
        if (link != null) {
            String[] parts = link.split("/");
            String encoded = "";
            for (int i = 0; i < parts.length; i++) {
                if (i == parts.length - 2) {
                    encoded = encoded + Uri.encode(parts[i]);
                } else {
                    encoded = encoded + parts[i];
                }
                if (i < parts.length - 1) {
                    encoded = encoded + "/";
                }
            }
            sb.append(encoded);
        }
        // An ad without a public link gives an empty string, not null.
        return sb.toString();
    }

    private static String buildShareTextForPackage(Ad ad, String packageName) {
        String text = packageName.equals("com.twitter.android") ? buildShortShareText(ad) : buildShareText(ad);
        String url = getEncodedUrl(ad);
        // url is replaced literally, so regex characters in it (a query's "?") are matched as written.
        // An ad without a public link has an empty url; its text is sent as it is.
        return url.isEmpty() ? text : text.replace(url, addUtmParameters(url, getUtmSourceName(packageName)));
    }

    /**
     * Each link becomes an anchor with a line break after its label, inside the anchor. An absent
     * or empty list gives an empty string, so the HTML template is still filled.
     */
    private static String buildEmailFooterLinks() {
        List<EmailFooterLink> links = AppConfig.getInstance().getEmailFooterLinks();
        if (links == null || links.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (EmailFooterLink emailFooterLink : links) {
            sb.append("<a href=\"");
            sb.append(emailFooterLink.getLink());
            sb.append("\">");
            sb.append(emailFooterLink.getLabel());
            sb.append("<br>");
            sb.append("</a>");
        }
        return sb.toString();
    }

    public static String addUtmParameters(String url, String source) {
        if (url == null) {
            return null;
        }
        Uri.Builder buildUpon = Uri.parse(url).buildUpon();
        buildUpon.appendQueryParameter("utm_source", source);
        buildUpon.appendQueryParameter("utm_medium", "social");
        buildUpon.appendQueryParameter("utm_campaign", "socialbuttons");
        buildUpon.appendQueryParameter("utm_content", "app_android");
        return buildUpon.build().toString();
    }

    /**
     * The source is the display label from packageLabels, e.g. "Facebook Messenger", encoded as
     * "Facebook%20Messenger", rather than the lowercase names createShareIntent uses.
     */
    public static String addUtmForApp(String url, ResolveInfo resolveInfo) {
        return addUtmParameters(url, getAppLabel(resolveInfo));
    }

    public static Intent createShareIntent(Ad ad, String packageName) {
        Intent intent = new Intent("android.intent.action.SEND");
        // Setting the package limits the send intent to that one app.
        intent.setPackage(packageName);
        intent.setType("text/plain");
        // The subject is R.string.EmailSubjectTitle filled with the brand name and then the ad
        // title.
        intent.putExtra("android.intent.extra.SUBJECT", String.format(CoreApplication.getInstance().getString(R.string.EmailSubjectTitle), CoreApplication.getInstance().getString(R.string.brand_name), ad.getTitle()));
        intent.putExtra("android.intent.extra.TEXT", buildShareTextForPackage(ad, packageName));
        return intent;
    }

    private static String getAppLabel(ResolveInfo resolveInfo) {
        String packageName = resolveInfo.activityInfo.packageName;
        if (packageLabels.containsKey(packageName)) {
            return packageLabels.get(packageName);
        }
        return packageName;
    }
}
