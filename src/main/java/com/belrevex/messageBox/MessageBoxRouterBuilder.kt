/*
 * Holds one handler lambda per navigation target and builds a router that calls them. The defaults
 * for ad details, conversations and user profiles show a short toast and write a debug log, while
 * the image default starts FullScreenImageActivity.
 */
package com.belrevex.messageBox

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.belrevex.messageBox.models.ConversationUser

class MessageBoxRouterBuilder {
    /**
     * Passes the builder itself, so the router looks up each handler when it is called instead of
     * copying it now.
     */
    fun build() : MessageBoxRouter = MessageBoxRouterImpl(this)

    // Default handlers only hint that the app should supply its own router
    var adDetailsHandler: (Context, String) -> Unit = { context, _ ->
        Toast.makeText(context, "Supply a MessageBoxRouter to go to ad details!", Toast.LENGTH_SHORT).show()
        Log.d("MessageBox", "Supply a MessageBoxRouter to go to ad details!")
    }
        /**
         * Private setter: code outside this class can read the handler but cannot replace it.
         */
        private set
    var conversationHandler: (Context, String) -> Unit = { context, _ ->
        Toast.makeText(context, "Supply a MessageBoxRouter to go to conversation details!", Toast.LENGTH_SHORT).show()
        Log.d("MessageBox", "Supply a MessageBoxRouter to go to conversation details!")
    }
        private set
    var userProfileHandler: (Context, ConversationUser) -> Unit = { context, _ ->
        Toast.makeText(context, "Supply a MessageBoxRouter to go to user profile!", Toast.LENGTH_SHORT).show()
        Log.d("MessageBox", "Supply a MessageBoxRouter to go to user profile!")
    }
        private set
    var imageHandler: (Context, String) -> Unit = { context, imagePath ->
        FullScreenImageActivity.start(context, imagePath)
    }
        private set
}
