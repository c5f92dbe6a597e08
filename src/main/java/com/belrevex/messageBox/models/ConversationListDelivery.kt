/*
 * Carries a list of SortableMessage items together with the DataSource they came from. The ofDisk
 * and ofNetwork factories fix the source, and the no-argument constructor gives an empty NETWORK
 * list.
 */
package com.belrevex.messageBox.models

data class ConversationListDelivery(
    val source: DataSource = DataSource.NETWORK,
    val conversationsList: List<SortableMessage> = listOf()
) {

    companion object {
        fun ofDisk(
            conversationsList: List<SortableMessage>
        ): ConversationListDelivery {
            return ConversationListDelivery(DataSource.DISK, conversationsList)
        }

        fun ofNetwork(
            conversationsList: List<SortableMessage>
        ): ConversationListDelivery {
            return ConversationListDelivery(DataSource.NETWORK, conversationsList)
        }
    }
}
