package com.belrevex.messageBox

import com.belrevex.messageBox.models.CannedMessage
import com.belrevex.messageBox.models.Conversation
import io.reactivex.Single

/**
 * The ready-made replies offered in a conversation.
 */
interface CannedMessageService {
    fun getCannedMessages(conversation: Conversation): Single<List<CannedMessage>>
}
