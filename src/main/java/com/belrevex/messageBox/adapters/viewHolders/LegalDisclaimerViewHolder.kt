/*
 * Shows the configured legal notice. bind ignores its item and always sets the same spannable text
 * from the config.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.text.method.LinkMovementMethod
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.LegalDisclaimerConfig
import com.belrevex.messageBox.extensions.createContextView
import com.belrevex.messageBox.layouts.LegalTextLayout
import com.belrevex.messageBox.models.MessageBoxItem

/**
 * The legal notice at the start of a conversation; its links can be tapped.
 */
class LegalDisclaimerViewHolder(
    private val layout: LegalTextLayout,
    context: Context,
    private val config: LegalDisclaimerConfig = MessageBox.requireInstance().messageBoxProvider.config.legalDisclaimerConfig
) : BaseMessageViewHolder(layout.createContextView(context)) {

    override fun <T : MessageBoxItem> bind(data: T) {
        layout.legalText.text = config.spannableString
        // Without a link movement method, clickable spans in the text would not respond to taps.
        layout.legalText.movementMethod = LinkMovementMethod.getInstance()
    }
}
