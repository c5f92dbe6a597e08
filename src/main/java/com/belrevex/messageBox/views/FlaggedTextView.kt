package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * Tells why a conversation can't be written to (reported or closed); it covers the compose view
 * and stays hidden until a text is shown.
 */
class FlaggedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        visibility = View.GONE
    }
}
