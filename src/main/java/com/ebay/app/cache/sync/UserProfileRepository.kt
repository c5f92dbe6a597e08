package com.ebay.app.cache.sync

/**
<<<<<<< HEAD
 * The name some callers use for the user profile store; it is [UserProfileManager].
=======
 * The user profile cache under the name the profile header uses for it.
>>>>>>> main
 */
typealias UserProfileRepository = UserProfileManager
