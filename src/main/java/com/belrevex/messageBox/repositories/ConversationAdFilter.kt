/*
 * Rx predicate that keeps only Conversation items belonging to the ad given at construction.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.functions.Predicate

class ConversationAdFilter(val conversationAd: ConversationAd) : Predicate<SortableMessage> {
    /**
     * The is check smart-casts the item so ad.id can be read; any other type fails the test.
     */
    override fun test(it: SortableMessage) = it is Conversation && it.ad.id == conversationAd.id
}
