package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Where a message is written; it grows up to four lines.
 */
class MessageTextInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    init {
        id = com.belrevex.messageBox.R.id.mb_id_messageTextInput
        maxLines = 4
    }
}
