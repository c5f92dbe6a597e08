package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.style.MessageBoxConversationStatusStyle

/**
 * The time of a conversation in the list, with an icon for its state: unread (with the count),
 * last message mine (replied) or none.
 */
class ConversationStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val style: MessageBoxConversationStatusStyle =
        MessageBox.instance.messageBoxProvider.style.conversationStyle.conversationStatusStyle
) : AppCompatTextView(context, attrs) {

    fun showUnread(count: Int) {
        contentDescription = count.toString()
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, style.conversationUnreadDrawable, 0)
    }

    fun showFailed() {
        contentDescription = null
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, style.conversationRepliedDrawable, 0)
    }

    fun showDefault() {
        contentDescription = null
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }
}
