package com.belrevex.messageBox.utils

import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.State
import java.util.UUID

object LocalMessageUtils {

/**
 * isSameSentLocalMessage matches on this "local_" prefix, so both must stay in sync.
 */
fun createLocalId(): String {
    return "local_" + UUID.randomUUID()
}

/**
 * Tells us, if [oldItem] is a local [SENT][State.SENT] message with the same text and sender as [newItem]
 */
fun isSameSentLocalMessage(oldItem: ConversationMessage, newItem: ConversationMessage): Boolean {
    // Identifiers are not compared; equal text and sender are enough.
    return oldItem.text == newItem.text &&
           oldItem.sender == newItem.sender &&
           oldItem.identifier.startsWith("local_") &&
           oldItem.state == State.SENT
}
}
