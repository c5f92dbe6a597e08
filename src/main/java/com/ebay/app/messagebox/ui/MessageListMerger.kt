/*
 * Concatenates two message lists, keeping the first list first, and casts every element to the
 * SDK's SortableMessage so they can be injected.
 */
package com.ebay.app.messagebox.ui

import com.ebay.app.messageBox.models.MBMessageInterface
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.functions.BiFunction

class MessageListMerger : BiFunction<List<MBMessageInterface>, List<MBMessageInterface>, List<SortableMessage>> {
    override fun apply(t1: List<MBMessageInterface>, t2: List<MBMessageInterface>): List<SortableMessage> {
        return (t1 + t2).map { it as SortableMessage }
    }

}
