/*
 * Cache listener that refreshes the fragment's action bar title when the poster's profile finishes
 * loading; start and failure notifications are deliberately empty.
 */
package com.ebay.app.contactPoster.listeners;

import app.logging.StringUtils;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.userAccount.models.UserProfile;

class ProfileCallback extends CacheListener.CacheListenerAdapter<UserProfile> {
    final ReplyToAdFragment fragment;

    ProfileCallback(ReplyToAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStarted(String identifier) {
    }

    @Override
    public void onLoadFailed(String identifier, ApiError error) {
    }

    @Override
    public void onLoaded(final String identifier, UserProfile value) {
        // Ignores loads when the fragment has no ad or when the loaded identifier is another
        // user's; ids are compared case-insensitively.
        if (fragment.ad == null || !StringUtils.equalsIgnoreCase(identifier, fragment.ad.getUserId())) {
            return;
        }

        fragment.updateActionBarTitle();
    }
}
