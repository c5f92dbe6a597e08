package com.belrevex.messageBox.models

import java.util.Date

/**
 * A proposal to meet and the answers written after it.
 */
data class MeetMeMessage(
    val request: ConversationMessage,
    val answers: List<ConversationMessage>,
    override val sortByDate: Date = request.sortByDate
) : ChatMessage
