/*
 * Passes the outcome of a profile load on to the poster's ad-list activity, together with the
 * fragment's showingNoAds flag. A successful load for the searched user passes the display name. A
 * failed load passes an empty name. The update is skipped if the fragment is detached.
 */
package com.ebay.app.search.refine;

import com.ebay.app.cache.sync.UserProfileObserver;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.search.activities.PostersAdListActivity;
import com.ebay.app.userAccount.models.UserProfile;

class PosterProfileListener implements UserProfileObserver {
    final PostersAdListFragment fragment;

    PosterProfileListener(PostersAdListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns false when the search parameters have no user id, so in that case a profile for any
     * user is accepted.
     */
    private boolean isOtherUser(String userId) {
        return fragment.searchParameters.getUserId() != null
                && !fragment.searchParameters.getUserId().equals(userId);
    }

    @Override
    public void onLoadStarted(String userId) {

    }

    @Override
    public void onLoaded(String userId, UserProfile profile) {
        if (fragment.getActivity() == null || profile == null || isOtherUser(userId)) {
            return;
        }

        String userName = profile.getCurrentUserDisplayName();
        ((PostersAdListActivity) fragment.getActivity()).showProfileAds(fragment.showingNoAds, userName);
    }

    @Override
    public void onLoadFailed(String userId, ApiError error) {
        if (fragment.getActivity() != null) {
            ((PostersAdListActivity) fragment.getActivity()).showProfileAds(fragment.showingNoAds, "");
        }
    }
}
