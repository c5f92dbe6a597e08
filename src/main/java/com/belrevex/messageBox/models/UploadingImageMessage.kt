/*
 * Describes an image upload by Uri and prefix, pending and dated now unless given.
 */
package com.belrevex.messageBox.models

import android.net.Uri
import java.util.Date

data class UploadingImageMessage(
    val uri: Uri,
    val messagePrefix: String,
    val state: State = State.PENDING,
    override val sortByDate: Date = Date(),
) : ChatMessage
