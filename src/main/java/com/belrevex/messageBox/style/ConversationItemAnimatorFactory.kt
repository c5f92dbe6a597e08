/*
 * Function object that creates a new ConversationItemAnimator on each call; the supplied Context
 * is unused.
 */
package com.belrevex.messageBox.style

import android.content.Context
import com.belrevex.messageBox.adapters.itemAnimators.ConversationItemAnimator

class ConversationItemAnimatorFactory : (Context) -> ConversationItemAnimator {
    override fun invoke(context: Context): ConversationItemAnimator {
        return ConversationItemAnimator()
    }
}
