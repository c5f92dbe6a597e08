package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.cache.sync.UserProfileRepository
import com.drarotor.android.MessageBoxSettings
import com.ebay.app.userAccount.UserManager
import com.ebay.app.userAccount.models.UserProfile
import io.reactivex.Single

/**
 * This class provides an Rx wrapper over the user profile repository in order to fetch
 * user profiles.
 */
open class UserProfileFetcher(
    private val userProfileRepository: UserProfileRepository = UserProfileRepository.getInstance(),
    private val userManager: UserManager = UserManager.getInstance(),
    private val oldMessageBoxConfig: MessageBoxSettings = MessageBoxSettings.getConfig()
) : AbstractIdRequester<UserProfile>(userProfileRepository) {

    private fun isNewMessageBoxEnabled(): Boolean {
        return oldMessageBoxConfig.isVisibleOnMap
    }

    override fun refresh(id: String) {
        // The logged-in user goes through the current-profile refresh rather than the per-id one.
        if (id == userManager.loggedInUserId) {
            userProfileRepository.refreshCurrentProfile()
        } else {
            userProfileRepository.refreshProfile(id)
        }
    }

    /**
     * Attempts to load user profile for the user id defined.
     *
     * onError(): Indicates that the feature is disabled or the profile could not be loaded
     * onSuccess(): Return the UserProfile
     */
    fun getUserProfile(userId: String): Single<UserProfile> {
        return if (isNewMessageBoxEnabled()) {
            // Only the first profile emitted for this id is taken. An empty stream becomes
            // NoSuchElementException.
            inFlightRequestGrouper.getOrCreate(userId).firstOrError()
        } else {
            // When the flag is off, this fails at once with a plain Exception and the repository
            // is never asked.
            Single.error(Exception())
        }
    }

    fun getLoggedInUserProfile(): Single<UserProfile> {
        // Unlike getUserProfile, this does not check the feature flag.
        return inFlightRequestGrouper.getOrCreate(userManager.loggedInUserId).firstOrError()
    }
}
