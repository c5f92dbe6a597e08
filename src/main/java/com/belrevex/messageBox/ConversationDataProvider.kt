package com.belrevex.messageBox

import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.Single

/**
 * By default no extra items are added to the conversation list.
 */
class ConversationDataProvider {
    var conversationsLoader: () -> Single<List<SortableMessage>> = { Single.just(emptyList()) }

    fun build(): ConversationDataSource = ConversationDataSourceImpl(this)
}
