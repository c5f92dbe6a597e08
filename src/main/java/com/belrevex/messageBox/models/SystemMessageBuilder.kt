/*
 * Builds a SystemMessage through chained setters, starting from a createLocalId identifier, empty
 * text and the current time.
 */
package com.belrevex.messageBox.models

import android.text.Spannable
import android.text.SpannableString
import com.belrevex.messageBox.utils.LocalMessageUtils
import java.util.Date

class SystemMessageBuilder {
    var identifier: String = LocalMessageUtils.createLocalId()
    var text: Spannable = SpannableString("")
    /**
     * Date() is taken when the builder is created, not when build runs.
     */
    var sortByDate: Date = Date()

    @JvmName("withIdentifier")
    fun setIdentifier(value: String) = apply { identifier = value }

    @JvmName("withText")
    fun setText(value: Spannable) = apply { text = value }

    @JvmName("withSortByDate")
    fun setSortByDate(value: Date) = apply { sortByDate = value }

    fun build() = SystemMessage(identifier, text, sortByDate)
}
