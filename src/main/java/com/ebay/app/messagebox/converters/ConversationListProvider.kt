package com.ebay.app.messagebox.converters

import com.ebay.app.messageBox.models.ConversationList
import io.reactivex.Observable
import io.reactivex.Single
import com.belrevex.messageBox.models.Conversation as ConversationSummary

/**
 * Turns the app's conversation list into the message box's, in the same order.
 */
object ConversationListProvider {
    fun toSdkConversations(conversationList: ConversationList): Single<List<ConversationSummary>> =
        Observable.fromIterable(conversationList.nativeList)
            .concatMapSingle { ConversationDetailsProvider.toSdkConversationDetails(it) }
            .toList()
}
