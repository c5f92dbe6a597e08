/*
 * Function object that returns a new MessageBoxItemDecoration per call and ignores the Context.
 */
package com.belrevex.messageBox.style

import android.content.Context

class MessageBoxItemDecorationFactory : (Context) -> MessageBoxItemDecoration {
    override fun invoke(context: Context): MessageBoxItemDecoration {
        return MessageBoxItemDecoration()
    }
}
