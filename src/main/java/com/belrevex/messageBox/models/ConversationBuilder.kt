package com.belrevex.messageBox.models

import com.belrevex.messageBox.utils.LocalMessageUtils
import java.util.Date

class ConversationBuilder {
    var id = LocalMessageUtils.createLocalId()
    /**
     * The default ad and the other defaults are computed when the builder is created; repeated
     * build() calls reuse them.
     */
    var ad : ConversationAd = ConversationAdBuilder().build()
    var counterParty: ConversationUser = ConversationUser.createDefault()
    var unreadCount: Int = 0
    var messages: List<ChatMessage> = listOf()
    var flagState: FlagState = FlagState.ConversationType
    var sortByDate: Date = Date()

    fun build() = Conversation(id, ad, counterParty, unreadCount, messages, flagState, sortByDate)
}
