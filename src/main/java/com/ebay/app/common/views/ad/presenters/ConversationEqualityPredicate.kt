/*
 * Used by distinctUntilChanged. Consecutive conversations with the same identifier and ad id count
 * as equal, so no second ad load starts.
 */
package com.ebay.app.common.views.ad.presenters

import com.belrevex.messageBox.models.Conversation as Conversation2
import io.reactivex.functions.BiPredicate

internal object ConversationEqualityPredicate : BiPredicate<Conversation2, Conversation2> {
    override fun test(c1: Conversation2, c2: Conversation2): Boolean {
        return c1.identifier == c2.identifier && c1.ad.id == c2.ad.id
    }
}
