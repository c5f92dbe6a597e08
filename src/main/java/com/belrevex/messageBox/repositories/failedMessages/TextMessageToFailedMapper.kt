/*
 * Maps a supplier to the record of the held message, using the current conversation id at the
 * moment apply is called. Its body matches RemoveTextMessageMapper.
 */
package com.belrevex.messageBox.repositories.failedMessages

import com.belrevex.messageBox.extensions.toMessageRecord
import com.belrevex.messageBox.models.ConversationAdMessage
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import io.reactivex.functions.Function

internal class TextMessageToFailedMapper(private val message: ConversationMessage) :
    Function<CurrentConversationSupplier, ConversationAdMessage> {
    override fun apply(supplier: CurrentConversationSupplier): ConversationAdMessage =
        message.toMessageRecord(supplier.getCurrentConversationId())
}
