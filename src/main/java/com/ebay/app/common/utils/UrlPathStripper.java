/*
 * Reduces an image URL to the part of its path after the configured base path. Leading and
 * trailing slashes are trimmed so both sides compare without them.
 */
package com.ebay.app.common.utils;

import app.logging.AppLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * Strips the configured base path from a URL, leaving just the relative path.
 */
public class UrlPathStripper {
    private static final String TAG = "r";
    private String basePath;

    public UrlPathStripper() {
        // The base path is read once, when the object is built. A later change in config has no
        // effect on an existing instance.
        basePath = AppSettingsImpl.getInstance().getConfig().getImageConfig().getBasePath();
    }

    private String trimLeadingSlashes(String str) {
        while(str.startsWith("/")) {
            str = str.substring(1);
        }

        return str;
    }

    private String trimTrailingSlashes(String str) {
        while(str.endsWith("/")) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    public String getRelativePath(String url) {
        String result = "";
        try {
            URL urlObj = new URL(url);
            String path = trimLeadingSlashes(urlObj.getPath());

            String trimmedBasePath = trimLeadingSlashes(trimTrailingSlashes(basePath));
            if(path.startsWith(trimmedBasePath)) {
                // Pattern.quote makes any regex characters in the base path match literally. The
                // startsWith check above ensures that the first match is the prefix.
                result = path.replaceFirst(Pattern.quote(trimmedBasePath), "");
                result = trimLeadingSlashes(result);
            }
        } catch (MalformedURLException e) {
            AppLog.error(TAG, e.toString());
        }

        return result;
    }
}
