/*
 * Lists what the photo-message presenter can set on its view: images, dimming, time stamp, status
 * and which parts react to taps, plus opening a link or a profile.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State

/**
 * A photo message in a conversation.
 */
interface ImageMessageView : ProfileImageHolder {
    val presenter: ImageMessageViewHolderPresenter

    /**
     * Profile clicks go to the same presenter that drives this view.
     */
    override val actions: ProfileImageActions
        get() = presenter

    fun loadImage(url: String)
    fun loadMessageImage(url: String)
    fun setDimmed(dimmed: Boolean)
    fun setTimeStamp(timeStampText: String)
    fun setTimeStampVisible(visible: Boolean)
    fun setStatus(state: State, sender: MessageSender)
    fun setLayoutClickable(clickable: Boolean)
    fun setImageClickable(clickable: Boolean)
    fun openUrl(url: String)
    fun openProfile(user: ConversationUser)
}
