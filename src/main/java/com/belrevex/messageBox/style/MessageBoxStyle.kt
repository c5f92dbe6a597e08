/*
 * Holds the full message box style: nested styles for conversations, each kind of message, the ad
 * view, message composing and action mode, two recycler view styles, and four style resource ids
 * for single views. As a data class, it compares and copies by these values.
 */
package com.belrevex.messageBox.style

import androidx.annotation.StyleRes

data class MessageBoxStyle(
        val conversationStyle: MessageBoxConversationStyle,
        val cannedMessageStyle: MessageBoxMessageStyle,
        val myMessageStyle: MessageBoxMessageStyle,
        val counterPartyMessageStyle: MessageBoxMessageStyle,
        val systemMessageStyle: MessageBoxMessageStyle,
        val messageBoxAdViewStyle: MessageBoxAdViewStyle,
        val composeMessageStyle: MessageBoxComposeMessageStyle,


        val actionModeStyle: ActionModeStyle,
        val conversationRecyclerView:MessageBoxRecyclerViewStyle,
        val conversationsListRecyclerView:MessageBoxRecyclerViewStyle,
        @StyleRes val conversationFlaggedTextView:Int,
        @StyleRes val stickyViewContainer:Int,
        @StyleRes val legalDisclaimerTextView:Int,
        @StyleRes val offlineModeTextView:Int,
)
