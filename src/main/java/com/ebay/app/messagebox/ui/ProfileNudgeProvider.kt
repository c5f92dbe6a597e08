package com.ebay.app.messagebox.ui

import com.ebay.app.cache.sync.UserAdCache
import com.ebay.app.cache.sync.UserProfileRepository
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.messageBox.models.MBProfileNudgeMessage
import com.ebay.app.userAccount.UserManager
import com.belrevex.messageBox.models.ConversationDescriptor
import io.reactivex.Single
import java.util.Date

class ProfileNudgeProvider(private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance(),
                           private val userManager: UserManager = UserManager.getInstance(),
                           private val userProfileRepository: UserProfileRepository = UserProfileRepository.getInstance()) {

    /**
     * Yields at most one nudge; an empty list means this conversation shows none.
     */
    private fun makeProfileNudgeList(conversationDescriptor: ConversationDescriptor): List<MBProfileNudgeMessage> {
        return if(shouldShowProfileNudge(conversationDescriptor)) {
            // the nudge is given a timestamp of 0
            listOf(MBProfileNudgeMessage(Date().also { it.time = 0 }))
        } else {
            emptyList()
        }
    }

    /**
     * All three lookups use the logged-in user's id, and none of them reads the conversation
     * descriptor.
     */
    private fun shouldShowProfileNudge(conversationDescriptor: ConversationDescriptor): Boolean {
        val userProfile = userProfileRepository.getProfile(userManager.loggedInUserId)
        val userAdId = UserAdCache.getAdForUser(userManager.loggedInUserId)
        val conversationIsBlocked = UserAdCache.isUserBlocked(userManager.loggedInUserId)

        // Without a stored profile no nudge is shown, whatever the other checks would give.
        return if (userProfile != null) {
            // nudge if
            // - profile image is required and is missing
            // - or current user display name is missing
            ((appConfig.isProfileImageRequired() && userProfile.profileImage == null) || userProfile.currentUserDisplayName.isNullOrEmpty()) &&
            // and the conversation is not blocked
            !conversationIsBlocked &&
            // and either this is a pending conversation with no stored value, or the stored value matches the conversation's ad
            ((userAdId.isEmpty() && conversationDescriptor.conversationId == "pending_conversation")
                    || userAdId == conversationDescriptor.conversationAd.id)
        } else {
            false
        }
    }

    /**
     * Single.just receives a list already built here, so the checks run when this is called, not
     * on subscription.
     */
    fun getProfileNudges(conversationDescriptor: ConversationDescriptor): Single<List<MBMessageInterface>> {
        return Single.just(makeProfileNudgeList(conversationDescriptor))
    }
}
