/*
 * RxJava predicate that passes only Content states and drops every other state.
 */
package com.belrevex.messageBox.extensions

import com.belrevex.messageBox.models.ConversationState
import com.belrevex.messageBox.models.ConversationState.Content
import io.reactivex.functions.Predicate

internal object IsContentStateFilter : Predicate<ConversationState> {

    override fun test(it: ConversationState) = it is Content
}
