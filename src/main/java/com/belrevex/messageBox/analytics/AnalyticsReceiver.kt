package com.belrevex.messageBox.analytics

import com.belrevex.messageBox.models.ErrorWhile
import com.belrevex.messageBox.models.Conversation

/**
 * Implementations receive every screen view and event together with the conversation. When no
 * conversation content is loaded, that conversation is Conversation.empty.
 */
interface AnalyticsReceiver {

    /**
     * @param screenName the name of the screen seen by the user
     *
     * @param conversation the current conversation
     *
     * @see [AnalyticsReceiver.sendEvent]
     */
    fun sendScreenView(screenName: String, conversation: Conversation)

    /**
     * @param action the action of the event
     *
     * @param label the label of the event
     *
     * @param conversation the current conversation
     *
     * @see [AnalyticsReceiver.sendScreenView]
     */
    fun sendEvent(action: String, label: String, conversation: Conversation)


    /**
     * An operation of the message box failed; reported as the event MessageBoxError.
     */
    fun onError(errorWhile: ErrorWhile) = sendEvent("MessageBoxError", errorWhile.name, Conversation.EMPTY)

    fun onConversationDeleted(conversationId: String) = sendEvent("ConversationDeleted", conversationId, Conversation.EMPTY)
}
