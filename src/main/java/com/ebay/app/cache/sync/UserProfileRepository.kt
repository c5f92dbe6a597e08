package com.ebay.app.cache.sync

/**
 * The name some callers use for the user profile store; it is [UserProfileManager].
 */
typealias UserProfileRepository = UserProfileManager
