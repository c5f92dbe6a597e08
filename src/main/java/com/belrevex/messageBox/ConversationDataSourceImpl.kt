/*
 * Serves conversations by invoking the provider's conversationsLoader and casting its result to a
 * Single of sortable messages.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.Single

class ConversationDataSourceImpl internal constructor(private val adapter: ConversationDataProvider): ConversationDataSource {

    override fun getConversations(): Single<List<SortableMessage>> {

        return adapter.conversationsLoader.invoke() as Single<List<SortableMessage>>

    }
}
