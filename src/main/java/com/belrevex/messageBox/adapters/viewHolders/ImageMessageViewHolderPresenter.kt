/*
 * Drives one photo message row. bind keeps the item and takes the image, avatar, time stamp, state
 * and sender from its type, and show pushes them to the view. The click handlers later read the
 * kept item to open the photo, resend a failed message or open the profile.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.TextSanitizer
import com.belrevex.messageBox.extensions.findFirstImageUrl
import com.belrevex.messageBox.models.ConversationMessageViewModel
import com.belrevex.messageBox.models.ConversationSendingImageViewModel
import com.belrevex.messageBox.models.ConversationUploadingImageViewModel
import com.belrevex.messageBox.models.MessageBoxItem
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.repositories.MessageCreator

/**
 * Shows a photo message: being uploaded (dimmed), sent, or received; a tap on the photo opens it,
 * a tap on a failed message sends it again.
 */
class ImageMessageViewHolderPresenter(
    private val view: ImageMessageView,
    private val imageService: TextSanitizer = MessageBox.requireInstance().messageBoxProvider.imageService,
    private val messageCreator: MessageCreator = MessageCreator.instance
) : ProfileImageActions {

    /**
     * Set by bind. The click handlers act only while it is a ConversationMessageViewModel, so taps
     * on uploading or sending rows do nothing.
     */
    private var model: MessageBoxItem? = null

    fun bind(data: MessageBoxItem) {
        model = data
        when (data) {
            is ConversationUploadingImageViewModel -> {
                // Local items pass an empty time stamp, so show hides it, and they always count as
                // sent by me.
                show(data.uploadingImage.uri.toString(), data.profileImageUrl, "", data.uploadingImage.state, MessageSender.ME)
                view.setImageClickable(false)
            }
            is ConversationSendingImageViewModel -> {
                show(data.sendingImage.uri.toString(), data.profileImageUrl, "", data.sendingImage.message.state, MessageSender.ME)
                view.setImageClickable(false)
            }
            is ConversationMessageViewModel -> {
                val message = data.message
                // The image is the first link in the text that the sanitizer accepts, or an empty
                // string when none passes.
                show(message.findFirstImageUrl(imageService), data.conversationUser.imageUrl, data.timeStamp, message.state, message.sender)
                view.setImageClickable(true)
            }
            else -> throw IllegalArgumentException("$data is not a photo message")
        }
    }

    private fun show(imageUrl: String, profileImageUrl: String, timeStamp: String, state: State, sender: MessageSender) {
        view.loadMessageImage(imageUrl)
        view.loadImage(profileImageUrl)
        view.setDimmed(state == State.PENDING)
        view.setTimeStamp(timeStamp)
        view.setTimeStampVisible(timeStamp.isNotEmpty())
        view.setStatus(state, sender)
        // Only a failed message makes the whole row clickable, which onLayoutClick relies on to
        // resend.
        view.setLayoutClickable(state == State.FAILED)
    }

    fun onImageClick() {
        (model as? ConversationMessageViewModel)?.let { view.openUrl(it.message.findFirstImageUrl(imageService)) }
    }

    /**
     * Sends the failed message's text again and passes the message itself along; messages in other
     * states are ignored.
     */
    fun onLayoutClick() {
        (model as? ConversationMessageViewModel)?.message
            ?.takeIf { it.state == State.FAILED }
            ?.let { messageCreator.sendText(it.text, it) }
    }

    override fun onProfileClick() {
        (model as? ConversationMessageViewModel)?.let { view.openProfile(it.conversationUser) }
    }
}
