/*
 * Forwards each navigation call to the matching lambda on its builder, reading that lambda at call
 * time. openUrl is not overridden here, so the interface default sends every URL through openImage
 * to imageHandler.
 */
package com.belrevex.messageBox

import android.content.Context
import com.belrevex.messageBox.models.ConversationUser

internal class MessageBoxRouterImpl(private val builder: MessageBoxRouterBuilder) : MessageBoxRouter {
    override fun openConversation(context: Context, conversationId: String) {
        builder.conversationHandler(context, conversationId)
    }

    override fun openImage(context: Context, imageUrl: String) {
        builder.imageHandler(context, imageUrl)
    }

    override fun openAdDetails(context: Context, adId: String) {
        builder.adDetailsHandler(context,adId)
    }

    override fun openUserProfile(context: Context, conversationUser: ConversationUser) {
        builder.userProfileHandler(context, conversationUser)
    }
}
