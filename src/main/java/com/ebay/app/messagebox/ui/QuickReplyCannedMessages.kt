/*
 * Supplies quick-reply suggestions to the message box. The owner of the conversation's ad gets
 * seller replies, a pending conversation gets buyer replies, and any other conversation gets none;
 * each reply is converted to a CannedMessage.
 */
package com.ebay.app.messagebox.ui

import com.ebay.app.label.CountedLabel
import com.ebay.app.quickReply.repositories.QuickReplyRepository
import com.belrevex.messageBox.CannedMessageService
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.extensions.isPendingConversation
import com.belrevex.messageBox.models.CannedMessage
import com.belrevex.messageBox.models.Conversation as MessageBoxConversation
import io.reactivex.Single

class QuickReplyCannedMessages(private val quickReplyRepository: QuickReplyRepository = QuickReplyRepository.getInstance()) : CannedMessageService {

    private fun isCurrentUserAd(conversation: MessageBoxConversation) =
            conversation.ad.owner.id == MessageBox.instance.currentUser.id

    override fun getCannedMessages(conversation: MessageBoxConversation): Single<List<CannedMessage>> {
        val adId = conversation.ad.id
        return Single.just(
                when {
                    // The ownership check is tested first, so an owner's pending conversation
                    // still gets seller replies.
                    isCurrentUserAd(conversation) -> quickReplyRepository.getSellerQuickReplies(adId)
                    conversation.isPendingConversation() -> quickReplyRepository.getBuyerQuickReplies(adId)
                    else -> emptyList()
                }.toCannedMessages())
    }

    /**
     * Each label becomes a CannedMessage whose identifier is its count as a string, for example
     * count 3 gives "3", and whose order is its index.
     */
    private fun List<CountedLabel>.toCannedMessages() = map {
        CannedMessage(
                identifier = "${it.count}",
                order = it.index,
                text = it.label
        )
    }

}
