/*
 * Holds the process-wide message box singleton, which initialize creates once with the current
 * user and a provider. The companion functions later swap that user. Each swap clears the
 * conversation repository and, for a non-empty user id, asks the repository to refresh
 * conversations. openConversation builds a descriptor and hands it to the repository for loading.
 */
package com.belrevex.messageBox

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.belrevex.messageBox.models.ConversationDescriptorBuilder
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.CurrentConversationSupplier

class MessageBox private constructor(currentUser: ConversationUser,
                                     val messageBoxProvider: MessageBoxProvider) {

    var currentUser: ConversationUser = currentUser
        private set

    fun refreshRepository() {
        CurrentConversationSupplier.instance.refresh()
    }

    fun resetRepository() {
        ConversationRepository.instance.refreshConversations(forceRefresh = false)
    }

    /**
     * Tells the user that a message was refused, with the service's reason.
     */
    fun showMessageBlocked(message: String) {
        // Posting to the main looper lets callers on any thread use this, since the toast is then
        // shown on the UI thread.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(messageBoxProvider.application, message, Toast.LENGTH_LONG).show()
        }
    }

    fun openConversation(conversationId: String) {
        val conversationDescriptor = when {
            // When the id matches the conversation the supplier already holds, that conversation's
            // ad is carried into the descriptor; otherwise only the id is set.
            CurrentConversationSupplier.instance.getCurrentConversationId() == conversationId -> {
                ConversationDescriptorBuilder().apply {
                    setConversationId(conversationId)
                    setConversationAd(CurrentConversationSupplier.instance.currentConversation.ad)
                }.build()
            }
            else -> {
                ConversationDescriptorBuilder().apply {
                    setConversationId(conversationId)
                }.build()
            }
        }
        ConversationRepository.instance.loadConversationDescriptor(conversationDescriptor = conversationDescriptor)
    }

    companion object {
        @JvmStatic
        lateinit var instance: MessageBox
        /**
         * Reading the lateinit instance before initialize throws, so requireInstance checks this
         * flag first and fails with a clearer message.
         */
        private var initialized = false

        @JvmStatic
        fun requireInstance(): MessageBox =
            if (initialized) instance else throw IllegalStateException("MessageBox.initialize has not been called")

        fun reset() {
            // Until initialize has run this does nothing, because updateCurrentUser checks the
            // flag.
            updateCurrentUser(newUser = ConversationUser.CREATOR.emptyUser())
        }

        fun updateCurrentUser(newUser: ConversationUser) {
            if (initialized) {
                instance.currentUser = newUser
                ConversationRepository.instance.clear()
                // A list already shown (the inbox opened while the sign-in finished) loads again for the new user.
                if (newUser.id.isNotEmpty()) instance.resetRepository()
            }
        }

        fun initialize(currentUser: ConversationUser, messageBoxProvider: MessageBoxProvider) {
            // A second call throws instead of replacing the instance, so user changes must go
            // through updateCurrentUser or reset.
            if (initialized)
                throw UnsupportedOperationException("You cannot initialize MessageBox more than once. If you need to change/remove the user then please call the appropriate function.")

            instance = MessageBox(currentUser, messageBoxProvider)
            initialized = true
        }
    }
}
