/*
 * Declares the screen operations ConversationPresenter drives: flag text, menu and button, empty
 * state, progress, clearing, refresh and finish.
 */
package com.belrevex.messageBox.fragments.conversation

/**
 * [ConversationFragment] view
 * */
interface ConversationView {
    fun hideFlagButton()
    fun showFlagButton()
    fun hideProgress()
    fun hideFlagMenu()
    fun clearConversation()
    fun refresh()
    fun finish()
    fun showFlagMenu()
    fun hideEmptyState()
    fun showEmptyState()
    fun showFlagText(text: String)
}
