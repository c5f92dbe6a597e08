/*
 * Adapts UserProfileManager profile results into calls to the owning presenter's onProfileLoaded.
 */
package com.ebay.app.userAccount.views.activation;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.userAccount.models.UserProfile;

class ProfileLoadCallback extends CacheListener.CacheListenerAdapter<UserProfile> {

    final BaseProfilePresenter presenter;

    ProfileLoadCallback(BaseProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(String id, UserProfile content) {
        // Forwards the id and profile unchanged; the id filtering happens in the presenter.
        presenter.onProfileLoaded(id, content);
    }

}
