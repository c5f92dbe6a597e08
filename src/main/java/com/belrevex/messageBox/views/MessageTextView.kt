package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text of a chat message; links in it can be tapped.
 */
class MessageTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        movementMethod = LinkMovementMethod.getInstance()
    }
}
