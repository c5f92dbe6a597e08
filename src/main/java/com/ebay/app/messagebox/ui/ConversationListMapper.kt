/*
 * Rx function that turns the app's conversation list into the SDK's list of conversation summaries
 * through ConversationListProvider; RxMessageBoxRepository flatMaps each fetched list through it.
 */
package com.ebay.app.messagebox.ui

import com.ebay.app.messageBox.models.ConversationList
import com.ebay.app.messagebox.converters.ConversationListProvider
import com.belrevex.messageBox.models.Conversation as ConversationSummary
import io.reactivex.Single
import io.reactivex.functions.Function

object ConversationListMapper : Function<ConversationList, Single<List<ConversationSummary>>> {
    override fun apply(conversationList: ConversationList): Single<List<ConversationSummary>> = ConversationListProvider.toSdkConversations(conversationList)
}
