package com.belrevex.messageBox.models

import com.belrevex.messageBox.utils.LocalMessageUtils
import java.util.Date

class ConversationMessageBuilder {

    /**
     * The defaults describe a SENT message from ME, with a date taken when the builder is created.
     */
    var identifier: String = LocalMessageUtils.createLocalId()
    var text: String = ""
    var sortByDate: Date = Date()
    var sender: MessageSender = MessageSender.ME
    var state: State = State.SENT

    fun build() = ConversationMessage(identifier, text, sortByDate, sender, state)
}
