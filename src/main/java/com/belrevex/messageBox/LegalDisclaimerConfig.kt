package com.belrevex.messageBox

import android.text.SpannableString

data class LegalDisclaimerConfig internal constructor(
    private val spannableLegalMessage: SpannableString = SpannableString("")
) {

    /**
     * Get the legal disclaimer config with assigned value or
     * default value [R.string.mb_string_legal_disclaimer]
     * if no value is assigned
     */
    val spannableString: SpannableString by lazy {
        // An empty message falls back to the bundled disclaimer string. This needs MessageBox to
        // be initialized first, because the instance is read here.
        if (spannableLegalMessage.isEmpty()) {
            return@lazy SpannableString(MessageBox.instance.messageBoxProvider.application.getString(R.string.mb_string_legal_disclaimer))
        }
        spannableLegalMessage
    }
}
