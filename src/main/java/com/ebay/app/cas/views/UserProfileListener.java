/*
 * Rebuilds the CAS layout when the profile cache finishes loading the profile of the current ad's
 * owner. Buttons that depend on that profile can then appear once it arrives.
 */
package com.ebay.app.cas.views;

import app.logging.StringUtils;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.userAccount.models.UserProfile;

class UserProfileListener extends CacheListener.CacheListenerAdapter<UserProfile> {

    final AdDetailsCasLayout layout;

    UserProfileListener(AdDetailsCasLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoaded(String key, UserProfile object) {
        refreshIfSameUser(key);
    }

    private void refreshIfSameUser(String key) {
        // Keys are compared ignoring case, and profiles of other users do not trigger a rebuild.
        if (StringUtils.equalsIgnoreCase(key, UserProfileManager.getAdUserId(layout.ad))) {
            layout.refreshView();
        }
    }
}
