/*
 * Starts every part of the message box style from a default that is built when the builder is
 * constructed, and lets callers replace any part before build assembles a MessageBoxStyle. The
 * four message defaults differ only in their text style, except that one also sets a profile
 * image. The two recycler styles differ in their container and recycler style resources. Four
 * plain style ids cover the single views.
 */
package com.belrevex.messageBox.style

import android.content.Context
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.DefaultItemAnimator
import com.belrevex.messageBox.R
import com.belrevex.messageBox.adapters.decoration.MessageBoxRecyclerViewAdapter
import com.belrevex.messageBox.style.image.ImageViewStyleBuilder

class MessageBoxStyleBuilder {

    var adViewStyle: MessageBoxAdViewStyle = MessageBoxAdViewStyleBuilder().build()

    var composeMessageStyle: MessageBoxComposeMessageStyle = MessageBoxComposeMessageStyleBuilder().build()

    var actionModeStyle: ActionModeStyle = DeleteMenuImageStyleBuilder().build()
    var conversationStyle: MessageBoxConversationStyle = MessageBoxConversationStyleBuilder().build()

    /**
     * build passes these four by position, so conversationStyleDefault fills cannedMessageStyle,
     * counterPartyMessageStyle fills myMessageStyle, systemMessageStyle fills
     * counterPartyMessageStyle and cannedMessageStyle fills systemMessageStyle. The text style
     * each one sets matches the slot it lands in.
     */
    var conversationStyleDefault: MessageBoxMessageStyle = MessageStyleBuilder().apply {
        textSize = R.style.mb_style_cannedMessage
    }.build()

    var counterPartyMessageStyle: MessageBoxMessageStyle = MessageStyleBuilder().apply {
        textSize = R.style.mb_style_myMessage
    }.build()

    var systemMessageStyle: MessageBoxMessageStyle = MessageStyleBuilder().apply {
        textSize = R.style.mb_style_counterPartyMessage
    }.build()

    var cannedMessageStyle: MessageBoxMessageStyle = MessageStyleBuilder().apply {
        textSize = R.style.mb_style_systemMessage
        // Its last placeholder call passes the system image drawable, so messages in the
        // systemMessageStyle slot show that image as their profile placeholder.
        profileStyle = ImageViewStyleBuilder().apply {
            setStyle(R.style.mb_style_messageProfile)
            setFailedDrawable(0)
            setPlaceholderDrawable(0)
            setPlaceholderDrawable(R.drawable.mb_image_system)
        }.build()
    }.build()

    /**
     * These lambdas match the builder's own defaults and ignore their context; each call creates a
     * fresh animator and decoration.
     */
    var conversationRecyclerViewStyle: MessageBoxRecyclerViewStyle = MessageBoxRecyclerViewStyleBuilder().apply {
        containerLayout =R.style.mb_style_conversation_recycler_container
        recyclerView = R.style.mb_style_conversation_recycler
        itemAnimator = { context:Context-> DefaultItemAnimator() }
        itemDecoration = { context:Context-> MessageBoxRecyclerViewAdapter() }
    }.build()

    var conversationListRecyclerViewStyle: MessageBoxRecyclerViewStyle = MessageBoxRecyclerViewStyleBuilder().apply {
        containerLayout = R.style.mb_style_conversation_list_recycler_container
        recyclerView = R.style.mb_style_conversations_list_recycler
        itemAnimator = { context:Context-> DefaultItemAnimator() }
        itemDecoration =  { context:Context-> MessageBoxRecyclerViewAdapter() }
    }.build()


    @StyleRes
    var flaggedViewStyleResId: Int = R.style.mb_style_flagged_view

    @StyleRes
    var stickyViewStyleResId: Int = R.style.mb_style_sticky_view

    @StyleRes
    var legalDisclaimerStyleResId: Int = R.style.mb_style_legal_disclaimer

    @StyleRes
    var offlineModeStyleResId: Int = R.style.mb_style_offline_mode_textView

    fun build(): MessageBoxStyle {

        return MessageBoxStyle(
                conversationStyle,
                conversationStyleDefault,
                counterPartyMessageStyle,
                systemMessageStyle,
                cannedMessageStyle,
                adViewStyle,
                composeMessageStyle,
                actionModeStyle,

                conversationRecyclerViewStyle,
                conversationListRecyclerViewStyle,

                flaggedViewStyleResId,
                stickyViewStyleResId,
                legalDisclaimerStyleResId,
                offlineModeStyleResId)
    }
}
