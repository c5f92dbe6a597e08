/*
 * Holds two replaceable functions that receive analytics events and screen views. createReceiver
 * wraps this object so that each call reads the property at that moment, and functions assigned
 * later still take effect.
 */
package com.belrevex.messageBox.analytics

import android.util.Log
import com.belrevex.messageBox.models.Conversation

class AnalyticsCallbacks {

    /**
     * By default this only writes a debug log under the tag MessageBox saying the event was
     * dropped.
     */
    var onEvent: (String, String, Conversation) -> Unit = { action, label, conversation ->
        Log.d("MessageBox","Analytic Event {action: $action, label: $label for conversation: ${conversation.identifier}} was not received. Supply an AnalyticsReceiver to receive this event.")
    }

    var onScreenView: (String, Conversation) -> Unit = { screenName, conversation ->
        Log.d("MessageBox","Analytic Screen View {screenName: $screenName for conversation: ${conversation.identifier}} was not received. Supply an AnalyticsReceiver to receive this screen view.")
    }

    internal fun createReceiver(): AnalyticsReceiver = DelegatingAnalyticsReceiver(this)

}
