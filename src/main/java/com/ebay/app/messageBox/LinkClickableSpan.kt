/*
 * Dispatches a tap on a message link to the owning MessageLinkHandler by destination type.
 * EXTERNAL opens the link outside the app, SEARCH starts an in-app search, and any other type does
 * nothing. Spans are drawn without an underline.
 */
package com.ebay.app.messageBox

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.utils.extensions.getActivity
import com.ebay.app.messageBox.models.MBMessageNavigationLink

class LinkClickableSpan(private val owner: MessageLinkHandler, private val spanInfo: MBMessageNavigationLink, private val message: String) : ClickableSpan() {

    override fun onClick(textView: View) {
        val activity = if (textView != null && textView.getContext() != null) textView.getContext().getActivity() else null
        // A context that is not a BaseActivity yields null, and both handler methods accept a null
        // activity.
        val mbActivity = activity as? BaseActivity
        if (spanInfo.clickableDestinationType == "EXTERNAL") {
            owner.launchExternalLink(spanInfo, mbActivity)
        } else if (spanInfo.clickableDestinationType == "SEARCH") {
            owner.handleSearchClick(spanInfo.clickableDestinationType, spanInfo.clickableParameters, message, mbActivity)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
