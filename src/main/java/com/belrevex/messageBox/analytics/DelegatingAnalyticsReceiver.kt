/*
 * Adapts AnalyticsCallbacks to AnalyticsReceiver by forwarding each call to the callback property;
 * onError and onConversationDeleted keep their interface defaults, which reach sendEvent.
 */
package com.belrevex.messageBox.analytics

import com.belrevex.messageBox.models.Conversation

internal class DelegatingAnalyticsReceiver(private val callbacks: AnalyticsCallbacks) : AnalyticsReceiver {
    override fun sendEvent(action: String, label: String, conversation: Conversation) = callbacks.onEvent(action, label, conversation)

    override fun sendScreenView(screenName: String, conversation: Conversation) = callbacks.onScreenView(screenName, conversation)

}
