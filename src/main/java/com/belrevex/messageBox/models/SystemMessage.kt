/*
 * Carries styled system text with an identifier and its own sort date.
 */
package com.belrevex.messageBox.models

import android.text.Spannable
import java.util.Date

data class SystemMessage(
    val identifier: String,
    val text: Spannable,
    override val sortByDate: Date
) : ChatMessage
