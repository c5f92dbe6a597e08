/*
 * Screen tracking helpers that forward to the AnalyticsHelper singleton, plus Fragment helpers for
 * hiding the soft keyboard and formatting plural strings.
 */
package com.belrevex.messageBox.extensions

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.annotation.PluralsRes
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.analytics.AnalyticsHelper
import com.belrevex.messageBox.models.Conversation

fun trackScreen(screenName: String) {
    AnalyticsHelper.instance
        .sendScreenView(screenName, Conversation.EMPTY)
}

fun untrackScreen(screenName: String) {
    AnalyticsHelper.instance
        .trackScreenView(screenName)
}

internal fun Fragment.hideKeyboard() {
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    val token = view?.windowToken

    // A fragment without a context or view has nothing to hide, so the call returns silently.
    if (token == null || imm == null) return

    imm.hideSoftInputFromWindow(token, 0)
}

internal fun Fragment.getQuantityText(@PluralsRes stringRes: Int, quantity: Int): String {
    // quantity is passed twice, once to pick the plural form and once as the format argument. In
    // English, 3 selects the "other" form and inserts 3.
    return resources.getQuantityString(stringRes, quantity, quantity)
}
