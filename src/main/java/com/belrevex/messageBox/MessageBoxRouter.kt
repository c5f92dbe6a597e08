package com.belrevex.messageBox

import android.content.Context
import com.belrevex.messageBox.models.ConversationUser

/**
 * Navigation hooks; the builder's defaults mostly toast and log instead of navigating.
 */
interface MessageBoxRouter {
    fun openConversation(context: Context, conversationId: String)
    fun openImage(context: Context, imageUrl: String)
    fun openAdDetails(context: Context, adId: String)
    fun openUserProfile(context: Context, conversationUser: ConversationUser)

    /**
     * Opens a link from a message; photo links are the ones that are opened, in the image viewer.
     */
    fun openUrl(context: Context, url: String) = openImage(context, url)
}
