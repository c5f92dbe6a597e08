/*
 * Pairs an image Uri with its conversation message, sorting by that message's date.
 */
package com.belrevex.messageBox.models

import android.net.Uri
import java.util.Date

data class SendingImageMessage(val uri: Uri, val message: ConversationMessage) : ChatMessage {
    override val sortByDate: Date
        get() = message.sortByDate
}
