package com.ebay.app.common.adDetails.events;

import com.ebay.app.userAccount.models.UserProfile;

/**
 * The profile of an ad's poster has loaded.
 */
public class ProfileLoadedEvent {
    private final UserProfile profile;

    public ProfileLoadedEvent(UserProfile profile) {
        this.profile = profile;
    }
}
