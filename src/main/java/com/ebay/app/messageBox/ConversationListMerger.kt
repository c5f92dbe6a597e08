package com.ebay.app.messageBox

import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList

/** Joins the conversations held on the device with a freshly loaded list from the server. */
interface ConversationListMerger {
    /** The held conversations the server list lacks and that must be kept, ahead of the server's. */
    fun merge(local: ConversationList?, server: ConversationList): List<Conversation>
}

/**
 * Keeps the conversations started on the device whose first message the server does not have yet:
 * those with no server conversation of the same id or about the same ad.
 */
class ConversationListMergerImpl : ConversationListMerger {
    override fun merge(local: ConversationList?, server: ConversationList): List<Conversation> {
        val fromServer = server.nativeList
        return local?.nativeList.orEmpty().filter { held ->
            held.isLocallyCreated && fromServer.none { it.conversationId == held.conversationId || it.adId == held.adId }
        }
    }
}
