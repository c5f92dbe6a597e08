/*
 * Editor-action listener that hides the keyboard when the event carries the Enter key, and returns
 * false so normal action handling still runs.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import android.view.KeyEvent
import android.widget.TextView
import com.ebay.app.common.utils.ViewUtils

internal class SearchEnterKeyListener(
    val owner: PostAdUniversalLocationFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Soft-keyboard actions can arrive with a null event, and those skip the keyboard hiding.
        event?.let {
            if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                ViewUtils.hideSoftInputForView(owner.activity, view)
            }
        }
        return false
    }
}
