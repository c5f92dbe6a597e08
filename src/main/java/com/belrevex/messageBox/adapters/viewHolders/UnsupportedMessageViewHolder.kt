/*
 * Fallback holder for item types that have no dedicated view, showing a fixed unsupported-type
 * title.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.createContextView
import com.belrevex.messageBox.layouts.TitleSubtitleLayout
import com.belrevex.messageBox.models.MessageBoxItem

class UnsupportedMessageViewHolder(private val layout: TitleSubtitleLayout, context: Context) :
    BaseMessageViewHolder(layout.createContextView(context)) {

    override fun <T : MessageBoxItem> bind(data: T) {
        layout.titleText.setText(R.string.mb_unsupported_object_type)
        // The subtitle shows the item's toString output, whatever that returns for the concrete
        // type.
        layout.subTitleText.text = data.toString()
    }
}
