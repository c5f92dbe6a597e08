/*
 * Function object returning a fresh ConversationListItemAnimator on each invocation; the Context
 * argument is accepted but ignored.
 */
package com.belrevex.messageBox.style

import android.content.Context
import com.belrevex.messageBox.adapters.itemAnimators.ConversationListItemAnimator

class ConversationListItemAnimatorFactory : (Context) -> ConversationListItemAnimator {
    override fun invoke(context: Context): ConversationListItemAnimator {
        return ConversationListItemAnimator()
    }
}
