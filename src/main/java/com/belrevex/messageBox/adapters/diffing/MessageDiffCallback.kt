/*
 * Tells DiffUtil which chat list entries are the same row and whether that row must be rebound,
 * including rows that pass from uploading to sending to posted image states. areItemsTheSame
 * matches most types by equality, and matches image types by their shared upload state.
 * areContentsTheSame compares identifiers, image uris or text. DiffUtil calls areContentsTheSame
 * only for pairs that areItemsTheSame accepted. Any pair of types not listed falls back to
 * equality in both methods.
 */
package com.belrevex.messageBox.adapters.diffing

import androidx.recyclerview.widget.DiffUtil
import com.belrevex.messageBox.models.CannedMessageList
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.ConversationMessageViewModel
import com.belrevex.messageBox.models.ConversationSendingImageViewModel
import com.belrevex.messageBox.models.ConversationUploadingImageViewModel
import com.belrevex.messageBox.models.SendingImageMessage
import com.belrevex.messageBox.models.UploadingImageMessage
import com.belrevex.messageBox.utils.LocalMessageUtils

internal class MessageDiffCallback : DiffUtil.ItemCallback<ChatMessage>() {

    override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        return when {
            oldItem is ConversationMessage && newItem is ConversationMessage -> {
                // Identity rests on whatever the model's equals compares, so a change to any of
                // those fields makes DiffUtil treat the entry as a different item rather than an
                // update.
                oldItem == newItem
            }
            oldItem is UploadingImageMessage && newItem is SendingImageMessage -> {
                // An uploading image and a sending image are the same row when the sending
                // wrapper's inner message has an equal state, so the row carries over as the
                // upload moves on.
                oldItem.state == newItem.message.state
            }
            oldItem is SendingImageMessage && newItem is SendingImageMessage -> {
                oldItem.message.state == newItem.message.state
            }
            oldItem is CannedMessageList && newItem is CannedMessageList -> {
                // Order is ignored: [a, b] matches [b, a]. Duplicates are not counted, so [a, a,
                // b] also matches [a, b, b], since both sizes are 3 and each list's elements
                // appear in the other.
                oldItem.messages.containsAll(newItem.messages) && oldItem.messages.size == newItem.messages.size
            }
            oldItem is ConversationUploadingImageViewModel &&
                    newItem is ConversationSendingImageViewModel -> {
                // The view model variants also need the same profileImageUrl, so a new avatar
                // makes the entry a different item.
                oldItem.uploadingImage.state == newItem.sendingImage.message.state &&
                        oldItem.profileImageUrl == newItem.profileImageUrl
            }
            oldItem is ConversationSendingImageViewModel && newItem is ConversationSendingImageViewModel -> {
                oldItem.sendingImage.message.state == newItem.sendingImage.message.state &&
                        oldItem.profileImageUrl == newItem.profileImageUrl
            }
            else -> oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        return when {
            // ConversationMessage
            oldItem is ConversationMessage && newItem is ConversationMessage -> {
                // Either check is enough: a matching identifier, or the local-sent-message test
                // for a message whose identifier changed after sending.
                oldItem.identifier == newItem.identifier ||
                        LocalMessageUtils.isSameSentLocalMessage(oldItem, newItem)
            }
            // UploadingImageMessage
            oldItem is UploadingImageMessage && newItem is UploadingImageMessage -> {
                oldItem.uri == newItem.uri
            }
            // Cross-type pairs are only reached when areItemsTheSame accepted them; for this pair
            // that means matching upload state, and the same uri then means nothing needs
            // rebinding.
            oldItem is UploadingImageMessage && newItem is SendingImageMessage -> {
                oldItem.uri == newItem.uri
            }
            oldItem is SendingImageMessage && newItem is SendingImageMessage -> {
                oldItem.uri == newItem.uri
            }
            oldItem is SendingImageMessage && newItem is ConversationMessage -> {
                // Compares the text of the sending image's inner message with the posted message's
                // text.
                oldItem.message.text == newItem.text
            }
            oldItem is ConversationUploadingImageViewModel &&
                    newItem is ConversationUploadingImageViewModel -> {
                oldItem.uploadingImage.uri == newItem.uploadingImage.uri
            }
            oldItem is ConversationUploadingImageViewModel &&
                    newItem is ConversationSendingImageViewModel -> {
                oldItem.uploadingImage.uri == newItem.sendingImage.uri
            }
            oldItem is ConversationSendingImageViewModel &&
                    newItem is ConversationSendingImageViewModel -> {
                oldItem.sendingImage.uri == newItem.sendingImage.uri
            }
            oldItem is ConversationSendingImageViewModel &&
                    newItem is ConversationMessageViewModel -> {
                oldItem.sendingImage.message.text == newItem.message.text
            }
            // ConversationMessageViewModel
            oldItem is ConversationMessageViewModel && newItem is ConversationMessageViewModel -> {
                oldItem.message.identifier == newItem.message.identifier ||
                        LocalMessageUtils.isSameSentLocalMessage(oldItem.message, newItem.message)
            }
            // CannedMessageList
            oldItem is CannedMessageList && newItem is CannedMessageList -> true
            else -> {
                oldItem == newItem
            }
        }
    }
}
