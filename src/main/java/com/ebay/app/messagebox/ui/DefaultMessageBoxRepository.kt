/*
 * Supplies the SDK with extra sortable messages for a conversation: payment and invite messages
 * from P2pMessageSources plus profile nudges, which MessageListMerger zips and concatenates.
 */
package com.ebay.app.messagebox.ui

import com.belrevex.messageBox.SortableMessageInjector
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.Single

class DefaultMessageBoxRepository : SortableMessageInjector {

    override fun injectMessages(conversationDescriptor: ConversationDescriptor): Single<List<SortableMessage>> {
        return Single.zip(P2pMessageSources().getConversationMessages(conversationDescriptor),
                ProfileNudgeProvider().getProfileNudges(conversationDescriptor),
                MessageListMerger()
        )
    }

}
