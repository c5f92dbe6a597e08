package com.belrevex.messageBox

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belrevex.messageBox.models.ConversationState
import io.reactivex.p

/**
 * Both bind methods also receive conversationChanges as p<ConversationState>.
 */
interface ViewProvider {
    fun initView(layoutInflater: LayoutInflater, parent: ViewGroup)
    fun bindConversations(layoutInflater: LayoutInflater, parent: ViewGroup, conversationChanges: p<ConversationState>)
    fun bindMessages(layoutInflater: LayoutInflater, parent: ViewGroup, conversationChanges: p<ConversationState>)
}
