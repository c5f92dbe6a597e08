/*
 * Turns a launcher shortcut URI into routing extras on its intent. The URI host is the shortcut
 * id, which is tracked and stored in the args bundle, and search shortcuts also get parsed
 * SearchParameters. The target activity name comes from AppShortcutManager, and the DeepLink flag
 * is set to true.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.shortcuts.AppShortcutManager;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.indexing.DeepLinkUris;
import com.ebay.app.search.models.SearchParameters;

/**
 * Listens to links from static and dynamic shortcuts on the launcher icon.
 */
public class ShortcutLauncherActivity extends BaseDeepLinkActivity {

    private void handleShortcut(Intent rawIntent) {
        Uri shortcutUri = rawIntent.getData();

        // With no data, no extras are added.
        if(shortcutUri == null) {
            return;
        }

        String shortcutId = shortcutUri.getHost();
        Bundle arguments = new Bundle();
        AppShortcutManager shortcutManager = AppShortcutManager.getInstance(CoreApplication.getInstance());

        shortcutManager.trackShortcutBegin(shortcutId);
        shortcutManager.putShortcutId(arguments, shortcutId);

        // Only search shortcuts carry "search-parameters"; other shortcuts pass just the shortcut
        // id.
        if(shortcutManager.isSearchShortcut(shortcutId)) {
            DeepLinkUris deepLinkUris = new DeepLinkUris();
            SearchParameters searchParameters = deepLinkUris.parseSearchUri(shortcutUri);
            arguments.putParcelable("search-parameters", searchParameters);
        }

        Bundle intentArgs = new Bundle();
        intentArgs.putString("activity", shortcutManager.resolveActivityName(shortcutUri));
        intentArgs.putBundle("args", arguments);
        intentArgs.putBoolean("com.ebay.app.DeepLink", true);
        rawIntent.putExtras(intentArgs);
    }

    @Override
    protected void routeIntent(Intent intent) {
        handleShortcut(intent);
    }
}
