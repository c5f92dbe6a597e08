/*
 * Wraps one conversation with the DataSource it came from. The ofDisk and ofNetwork factories fix
 * that source, while the plain constructor defaults to NETWORK and Conversation.EMPTY.
 */
package com.belrevex.messageBox.models

data class ConversationDelivery(
    val source: DataSource = DataSource.NETWORK,
    val conversation: Conversation = Conversation.EMPTY
) {

    companion object {
        fun ofDisk(
            conversation: Conversation
        ): ConversationDelivery {
            return ConversationDelivery(DataSource.DISK, conversation)
        }

        fun ofNetwork(
            conversation: Conversation
        ): ConversationDelivery {
            return ConversationDelivery(DataSource.NETWORK, conversation)
        }
    }
}
