/*
 * Extension helpers that inspect conversations and their messages. They detect image URLs in text,
 * check who sent messages and whether any are unread or pending, find the newest message, and
 * convert messages into record types. Ordering goes through SortByDateComparator, which sorts
 * ascending by sortByDate, so the last element is the newest. Image detection first finds
 * URL-shaped substrings with a regex, then asks the TextSanitizer whether each one is acceptable.
 */
package com.belrevex.messageBox.extensions

import com.belrevex.messageBox.TextSanitizer
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationAdMessage
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.FailedImageMessage
import com.belrevex.messageBox.models.FlagState
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.SendingImageMessage
import com.belrevex.messageBox.models.SortableMessage
import com.belrevex.messageBox.models.UploadingImageMessage
import com.belrevex.messageBox.utils.TimestampFormatter

/**
 * Matches http, https or ftp URLs with a dotted host and an optional path; the separator may be //
 * or a doubled backslash.
 */
private val URL_REGEX =
    Regex("(http|ftp|https):(?:\\\\\\\\|//)([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#$-]*[\\w@?^=%&/~+#$-])?")

internal fun ConversationMessage.findFirstImageUrl(imageService: TextSanitizer): String {
    // Scans lazily and returns the first match the sanitizer accepts, or an empty string when none
    // does.
    return URL_REGEX
        .findAll(text)
        .map { it.value }
        .firstOrNull { imageService.isValid(it) } ?: ""
}

internal fun ConversationMessage.containsImageUrl(imageService: TextSanitizer): Boolean {
    return URL_REGEX
        .findAll(text)
        .any { imageService.isValid(it.value) }
}

/**
 * True when at least one ConversationMessage came from the counter party; other message kinds are
 * ignored.
 */
internal fun Conversation.hasImageMessage() = messages.any { it is ConversationMessage && it.isCounterPartyMessage() }

internal fun Conversation.hasDisplayableMessage() = messages.any {
    (it is ConversationMessage && it.isMyMessage()) ||
            it is UploadingImageMessage ||
            it is SendingImageMessage
}

internal fun Conversation.hasUnreadMessages() = unreadCount > 0

internal fun Conversation.hasAdContent() = flagState is FlagState.AdConversation

internal fun Conversation.isPendingConversation() = identifier == "pending_conversation"

internal fun Conversation.isLastMessageFromMe(): Boolean {
    // Only text messages and outgoing image messages are considered; the sort is stable, so among
    // equal dates the later-listed message wins.
    val latestMessage = messages
        .asSequence()
        .filter { it is ConversationMessage || it is UploadingImageMessage || it is SendingImageMessage }
        .sortedWith(SortByDateComparator())
        .lastOrNull()

    // Uploading or sending images always count as mine; when there is no candidate at all, the
    // result is false.
    return when (latestMessage) {
        is ConversationMessage -> latestMessage.isMyMessage()
        is UploadingImageMessage -> true
        is SendingImageMessage -> true
        else -> false
    }
}

internal fun Conversation.getLatestMessage() = messages
    .asSequence()
    .sortedWith(SortByDateComparator())
    .lastOrNull()

internal fun ConversationMessage.isCounterPartyMessage() = sender == MessageSender.COUNTER_PARTY

/**
 * A new TimestampFormatter is built on every call.
 */
internal fun Conversation.formatLastActivity(): String = TimestampFormatter().format(sortByDate)

internal fun ConversationMessage.isMyMessage() = sender == MessageSender.ME

internal fun Conversation.countCounterPartyMessages() =
    messages.count { it is ConversationMessage && it.isCounterPartyMessage() }

internal fun ConversationMessage.toMessageRecord(conversationId: String) =
    ConversationAdMessage(identifier, text, sortByDate, conversationId)

/**
 * Takes the id, text and date from the wrapped message, then adds the image uri and the
 * conversation id.
 */
internal fun SendingImageMessage.toMessageGroupRecord(conversationId: String) =
    FailedImageMessage(
        message.identifier,
        message.text,
        message.sortByDate,
        uri,
        conversationId)

/**
 * Keeps only Conversation entries, in their original order.
 */
internal fun List<SortableMessage>.filterConversations(): List<Conversation> {
    val list = mutableListOf<Conversation>()
    for (conversation in this) {
        if (conversation is Conversation) {
            list.add(conversation)
        }
    }
    return list
}
