package com.belrevex.messageBox.models

import android.net.Uri
import java.util.Date

/**
 * A photo message that could not be sent (table failed_image_message).
 */
data class FailedImageMessage(
    val identifier: String,
    val text: String,
    val sortByDate: Date,
    val uri: Uri,
    val conversationId: String
)
