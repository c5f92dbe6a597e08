/*
 * Stores the seller's total ad count on the presenter's profile when the ad list cache reports the
 * user's ads, then pushes that profile back to the presenter.
 */
package com.ebay.app.userAccount.views.activation;

import com.ebay.app.common.models.AdList;
import com.ebay.app.search.cache.AdListCache;
import com.ebay.app.search.cache.AdListCallback;
import com.ebay.app.userAccount.models.UserProfile;

import app.logging.StringUtils;

/**
 * Stores the total ad count of the presented user on the profile once the user's ads are loaded.
 */
class ActiveAdCountListener extends AdListCallback.EmptyAdListCallback {

    final BaseProfilePresenter presenter;

    ActiveAdCountListener(BaseProfilePresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(String requestParams, AdList data) {
        // Accepts the result only if it is for the ad owner's id (case-insensitive match) or, with
        // no ad set, if a user is signed in.
        if ((presenter.ad != null && StringUtils.equalsIgnoreCase(requestParams, presenter.ad.getUserId())) ||
                (presenter.userManager.isLoggedIn() && presenter.ad == null)) {
            // Detaching here means later ad-count loads do not overwrite the profile a second
            // time.
            AdListCache.getInstance().removeListener(presenter.adListener);
            // Starts from the repository's profile for that id, or a blank one, so the other
            // profile fields survive.
            UserProfile profile = presenter.profileRepository.getProfile(requestParams);
            if (profile == null) {
                profile = new UserProfile();
            }
            profile.setActiveAdCount(data.getTotalAds());
            presenter.setProfile(profile);
        }
    }
}
