/*
 * Holds one conversation with its ad, counter party, unread count, messages and flag state, and
 * sortByDate lets it sort among other SortableMessage and MessageBoxItem entries.
 */
package com.belrevex.messageBox.models

import java.util.Date

data class Conversation(
    val identifier: String,
    val ad: ConversationAd,
    val counterParty: ConversationUser,
    val unreadCount: Int,
    val messages: List<ChatMessage>,
    val flagState: FlagState,
    override val sortByDate: Date
) : SortableMessage, MessageBoxItem {

    companion object {
        /**
         * Shared placeholder instance and the default conversation of ConversationDelivery;
         * Date(0) sorts it before any later date.
         */
        @JvmStatic
        val EMPTY = Conversation(
            identifier = "",
            ad = ConversationAd.empty(),
            counterParty = ConversationUser.empty(),
            unreadCount = 0,
            messages = listOf(),
            flagState = FlagState.ConversationType,
            sortByDate = Date(0)
        )
    }

}
