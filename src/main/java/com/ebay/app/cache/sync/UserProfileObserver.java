package com.ebay.app.cache.sync;

import com.ebay.app.userAccount.models.UserProfile;

/**
 * Fixes the CacheListener type to UserProfile and adds no members.
 */
public interface UserProfileObserver extends CacheListener<UserProfile> {
}
