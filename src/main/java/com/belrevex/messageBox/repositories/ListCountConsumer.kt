/*
 * Rx consumer that publishes the size of each received list to the owner repository's
 * positionSubject.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.functions.Consumer

internal class ListCountConsumer(val owner: ConversationRepository) : Consumer<List<SortableMessage>> {
    override fun accept(list: List<SortableMessage>) {
        // An empty list emits 0.
        owner.positionSubject.onNext(list.size)
    }
}
