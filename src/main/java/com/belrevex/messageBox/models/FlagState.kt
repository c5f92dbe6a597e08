package com.belrevex.messageBox.models

/**
 * Whether a conversation was reported or closed, and the text that tells so.
 */
sealed class FlagState {
    /**
     * A conversation about an ad that can be written to.
     */
    open class AdConversation : FlagState()

    abstract class FlagStateWithMessage(val message: String) : AdConversation()

    class FlaggedByMe(message: String = "") : FlagStateWithMessage(message)

    class FlaggedByCounterParty(message: String = "") : FlagStateWithMessage(message)

    object ConversationType : FlagState()

    object TALIQ_PLUS : FlagState()
}
