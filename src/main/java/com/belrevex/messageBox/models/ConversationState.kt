package com.belrevex.messageBox.models

/**
 * What the open conversation screen shows: a loaded conversation, an ad to start one about, or
 * nothing.
 */
sealed class ConversationState {
    data class Content(val conversation: Conversation) : ConversationState()

    open class Advert(val conversationAdvert: ConversationAdvert) : ConversationState()

    /**
     * An ad whose conversation does not exist yet, with the name of the one to write to.
     */
    class NewConversation(conversationAdvert: ConversationAdvert) : Advert(conversationAdvert) {
        val counterPartyName: String
            get() = conversationAdvert.counterParty.name
    }

    object Empty : ConversationState()
}
