/*
 * Fetches a conversation through the shared replay cache when called, so lookups of one id share a
 * running load.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.messageBox.models.Conversation
import io.reactivex.Single
import java.util.concurrent.Callable

internal class ConversationCallable(private val conversationId: String) : Callable<Single<Conversation>> {
    override fun call(): Single<Conversation> = ConversationReactiveApi.cache.getOrCreate(conversationId).firstOrError()
}
