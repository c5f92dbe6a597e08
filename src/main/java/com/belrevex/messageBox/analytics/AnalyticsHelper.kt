/*
 * Attaches the current conversation to analytics. Screen views and events read the conversation
 * state from the supplier, fall back to Conversation.EMPTY, and forward to the receiver; events go
 * out with an empty label.
 */
package com.belrevex.messageBox.analytics

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationState
import com.belrevex.messageBox.repositories.CurrentConversationSupplier

class AnalyticsHelper(
        private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.instance,
        private val analyticsReceiver: AnalyticsReceiver = MessageBox.instance.messageBoxProvider.analyticsReceiver
) {

    fun trackScreenView(screenName: String) {
        currentConversationSupplier
                .conversationState
                .handleWithConversation { sendScreenView(screenName, it) }
    }

    fun trackEvent(eventName: String) {
        currentConversationSupplier
                .conversationState
                .handleWithConversation { sendEventWithoutLabel(eventName, it) }
    }

    /**
     * This public entry takes the conversation directly and skips the supplier lookup.
     */
    fun sendScreenView(screenName: String, conversation: Conversation) {
        analyticsReceiver.sendScreenView(screenName, conversation)
    }

    private fun sendEventWithoutLabel(eventName: String, conversation: Conversation) {
        analyticsReceiver.sendEvent(eventName, "", conversation)
    }

    // Falls back to the empty conversation when no conversation content is available
    private fun ConversationState.handleWithConversation(
            block: (Conversation) -> Unit
    ) = when (this) {
        is ConversationState.Content -> block(conversation)
        else -> block(Conversation.EMPTY)
    }

    companion object {
        /**
         * Reading instance for the first time initializes the holder, which builds the helper and
         * resolves its default dependencies; later reads return that same helper.
         */
        val instance by lazy { AnalyticsHelperHolder.helper }
    }

    private object AnalyticsHelperHolder {
        val helper = AnalyticsHelper()
    }
}
