package com.ebay.app.indexing;

import android.net.Uri;

import com.google.android.gms.appindexing.Action;

/**
 * Builds the app indexing action for a page: its schema.org type, title, public web link (may be
 * null) and the deep link that opens it in the app.
 */
public class ActionBuilder {

    public Action buildAction(String actionType, String title, Uri webUri, Uri appUri) {
        return Action.newAction(actionType, title, webUri, appUri);
    }
}
