/*
 * Keeps a conversation that already has messages or was created locally; any other conversation is
 * replaced by a fetch through the shared replay cache.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.messageBox.models.Conversation
import io.reactivex.Single
import io.reactivex.functions.Function

internal object ConversationRefresher : Function<Conversation, Single<Conversation>> {
    override fun apply(t: Conversation): Single<Conversation> = if (t.haveMessagesPopulated() || t.isLocallyCreated()) {
        Single.just(t)
    } else {
        ConversationReactiveApi.cache.getOrCreate(t.conversationId).firstOrError()
    }
}
