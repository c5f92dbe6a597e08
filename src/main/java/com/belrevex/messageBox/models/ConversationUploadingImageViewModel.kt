/*
 * Display wrapper for an uploading image with a profile image URL, and its sort date is read from
 * the wrapped message on each access.
 */
package com.belrevex.messageBox.models

import java.util.Date

data class ConversationUploadingImageViewModel(
        val uploadingImage: UploadingImageMessage,
    val profileImageUrl: String
) : ChatMessage {
    override val sortByDate: Date
        get() = uploadingImage.sortByDate
}
