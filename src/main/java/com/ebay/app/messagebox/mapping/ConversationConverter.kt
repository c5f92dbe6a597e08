/*
 * Turns an SDK conversation into the app's Conversation model by copying id, ad fields,
 * counterparty and flag state into a fresh instance. The buyer id is inferred from the current
 * user's role on the ad, and blank, temporary or pending identifiers mark the conversation as
 * locally created.
 */
package com.ebay.app.messagebox.mapping

import com.ebay.app.common.config.AppConfig
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.userAccount.UserAccountManager
import com.belrevex.messageBox.extensions.isPendingConversation
import com.belrevex.messageBox.models.Conversation as MessageBoxConversation
import com.belrevex.messageBox.models.FlagState

/**
 * Maps an SDK conversation back to the old Conversation data model.
 */
class ConversationConverter(private val userManager: UserAccountManager = UserAccountManager.getInstance(),
                            private val appConfig: AppConfig = AppConfig.getInstance()) {

    fun toConversation(sdkConversation: MessageBoxConversation) = Conversation().apply {
        conversationId = sdkConversation.identifier
        if (sdkConversation.identifier.isBlank() || sdkConversation.identifier.contains("temporaryConversation") || sdkConversation.isPendingConversation()) {
            setAsLocallyCreated()
        }
        adTitle = sdkConversation.ad.title
        adImageUrl = sdkConversation.ad.imageUrl
        adId = sdkConversation.ad.id
        buyerId = if (sdkConversation.ad.seller.id == userManager.userId) {
            sdkConversation.counterParty.id
        } else {
            userManager.userId
        }
        counterPartyId = sdkConversation.counterParty.id
        counterPartyName = sdkConversation.counterParty.name
        isReportedByMe = sdkConversation.flagState is FlagState.FlaggedByMe
        isReportedByCounterParty = sdkConversation.flagState is FlagState.FlaggedByCounterParty

    }
}
