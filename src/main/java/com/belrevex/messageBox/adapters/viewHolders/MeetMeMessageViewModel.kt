/*
 * Pairs a MeetMeMessage with display strings and a status, and implements ChatMessage by
 * delegating every member to that message.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.MeetMeMessage

data class MeetMeMessageViewModel(
    val conversationId: String,
    val addressString: String,
    val dateAndTimeString: String,
    val status: MeetMeMessageStatus,
    val message: MeetMeMessage
) : ChatMessage by message
