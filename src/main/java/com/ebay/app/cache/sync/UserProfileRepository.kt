package com.ebay.app.cache.sync

/**
 * The user profile cache under the name the profile header uses for it.
 */
typealias UserProfileRepository = UserProfileManager
