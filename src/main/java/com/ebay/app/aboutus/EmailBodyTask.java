/*
 * Finishes the support email body off the UI thread. It appends the country, the saved location
 * and the fragment's cached search and post category names to the body started by AboutFragment.
 * It then appends the URI-encoded body to the mailto string and hands over to EmailChooserTask on
 * the UI thread, which opens the chooser.
 */
package com.ebay.app.aboutus;

import android.net.Uri;

import com.ebay.app.common.config.Constants;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.utils.CoreApplication;

/**
 * This task is responsible for creating the email contents.
 */
class EmailBodyTask implements Runnable {
    /**
     * Supplies searchCategory and postCategory, and the runOnUiThread call for the hand-off.
     */
    final AboutFragment aboutFragment;
    final StringBuilder bodyBuilder;
    /**
     * Already holds "mailto:", the address and "?subject=..."; this task adds the body parameter.
     */
    final StringBuilder mailtoBuilder;

    EmailBodyTask(AboutFragment aboutFragment, StringBuilder bodyBuilder, StringBuilder mailtoBuilder) {
        this.aboutFragment = aboutFragment;
        this.bodyBuilder = bodyBuilder;
        this.mailtoBuilder = mailtoBuilder;
    }

    @Override
    public void run() {
        bodyBuilder.append("Area: ").append(CoreApplication.getInstance().getCountryName());
        // With exactly one saved location its full hierarchy string is used; with zero or several,
        // the joined location names are used.
        if (LocationCache.getInstance().loadFromLocal().size() == 1) {
            bodyBuilder.append(LocationCache.getInstance().getLocation(LocationCache.getInstance().loadFromLocal().get(0)).getHierarchyString());
        } else {
            bodyBuilder.append(LocationCache.getInstance().getLocationNamesJoined());
        }
        bodyBuilder.append(Constants.LINE_SEPARATOR + "Search Category: " + aboutFragment.searchCategory + Constants.LINE_SEPARATOR);
        bodyBuilder.append("Post Category: " + aboutFragment.postCategory + Constants.LINE_SEPARATOR);
        bodyBuilder.append(Constants.LINE_SEPARATOR);

        mailtoBuilder.append("&body=");
        // Encoded so line separators and other reserved characters survive inside the mailto URI.
        mailtoBuilder.append(Uri.encode(bodyBuilder.toString()));

        aboutFragment.runOnUiThread(new EmailChooserTask(this));
    }
}
