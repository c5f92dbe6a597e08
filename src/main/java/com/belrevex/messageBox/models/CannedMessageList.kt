/*
 * Groups canned messages into one chat item whose default sort date lies a day ahead.
 */
package com.belrevex.messageBox.models

import java.util.Date
import java.util.concurrent.TimeUnit

data class CannedMessageList(
    val messages: List<CannedMessage> = emptyList(),
    override val sortByDate: Date = Date().let {
        /**
         * Adding one day keeps the list after messages dated up to a day from construction time.
         */
        it.time += TimeUnit.DAYS.toMillis(1)
        it
    }
) : ChatMessage
