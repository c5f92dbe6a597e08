/*
 * Reacts to session changes. The singleton's cache, queued jobs and stored results are reset
 * first. A logged-in session then loads the first page from the server, and a logged-out one wipes
 * the stored preferences and tells list watchers.
 */
package com.ebay.app.savedSearch.cache;

import com.ebay.app.userAccount.UserAccountManager;

final class LoginStateListener implements UserAccountManager.LoginStateListener {
    @Override
    public void onSessionChanged(boolean isLoggedIn) {
        SavedSearchNotifier.getInstance().reload();
        if(isLoggedIn) {
            SavedSearchNotifier.getInstance().fetchPage(0,null);
        } else {
            SavedSearchNotifier.clearAllSavedSearches();
            SavedSearchNotifier.notifyListChanged();
        }
    }

    @Override
    public void onLoggedInChanged(boolean isLoggedIn) {

    }
}
