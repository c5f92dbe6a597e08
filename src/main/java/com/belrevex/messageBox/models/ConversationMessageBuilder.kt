/*
 * Chaining builder for ConversationMessage: each setter assigns one field and returns the builder,
 * and build copies the current values into a new message.
 */
package com.belrevex.messageBox.models

import com.belrevex.messageBox.utils.LocalMessageUtils
import java.util.Date

class ConversationMessageBuilder {

    /**
     * Created once with the builder, so repeated build calls share this id.
     */
    var identifier: String = LocalMessageUtils.createLocalId()
    var text: String = ""
    /**
     * Holds the builder's creation time unless setSortByDate replaces it.
     */
    var sortByDate: Date = Date()
    /**
     * An unset builder yields a message from MessageSender.ME in State.SENT.
     */
    var sender: MessageSender = MessageSender.ME
    var state: State = State.SENT

    @JvmName("withIdentifier")
    fun setIdentifier(value: String) = apply { identifier = value }

    @JvmName("withText")
    fun setText(value: String) = apply { text = value }

    @JvmName("withSortByDate")
    fun setSortByDate(value: Date) = apply { sortByDate = value }

    @JvmName("withSender")
    fun setSender(value: MessageSender) = apply { sender = value }

    @JvmName("withState")
    fun setState(value: State) = apply { state = value }

    fun build() = ConversationMessage(identifier, text, sortByDate, sender, state)
}
