package com.ebay.app.menu.items

import com.ebay.app.R

/** The conversation screen's menu items, by the menu id they are shown with. */
enum class ConversationMenuItem(val itemId: Int) {
    /** Opens the reply box of the conversation. */
    ACTION(R.id.mb_menu_conversation_action)
}
