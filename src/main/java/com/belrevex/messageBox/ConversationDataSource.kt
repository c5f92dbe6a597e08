/*
 * Declares how the conversation list is loaded, as a single asynchronous RxJava result.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.Single

interface ConversationDataSource {
    fun getConversations(): Single<List<SortableMessage>>
}
