package com.ebay.app.messagebox.mapping

import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.userAccount.models.UserProfile
import io.reactivex.functions.BiFunction

// Zips two separately fetched profiles into a built MessageBoxConversation.
internal class ConversationProfileZipper<T1 : Any, T2 : Any, R : Any>(private val mapper: ConversationMapper,
                                                   private val conversation: Conversation) : BiFunction<T1, T2, R> {
    /**
     * Single.zip passes its sources in order, so the first argument is the logged-in profile and
     * the second is the counterparty profile.
     */
    override fun apply(loggedInProfile: T1, counterPartyProfile: T2): R {
        // Both inputs must be UserProfile and R must be MessageBoxConversation, or the casts fail at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        return mapper.buildSdkConversation(conversation, loggedInProfile as UserProfile,
                counterPartyProfile as UserProfile) as R
    }
}
