package com.ebay.app.common.widgets

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Calls the handler function when clicked. Sets the underline to false
 */
class CallbackClickableSpan(private val clickHandler: () -> Unit): ClickableSpan() {
    override fun onClick(widget: View) {
        clickHandler()
    }
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // super applies the default link styling; clearing the underline afterwards keeps the link
        // colour but drops the underline.
        ds.isUnderlineText = false
    }
}
