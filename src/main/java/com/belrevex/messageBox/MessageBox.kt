package com.belrevex.messageBox

import com.belrevex.messageBox.models.ConversationDescriptorBuilder
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.CurrentConversationSupplier

class MessageBox private constructor(currentUser: ConversationUser,
                                     val messageBoxProvider: MessageBoxProvider) {

    var currentUser: ConversationUser = currentUser
        private set

    fun refreshRepository() {
        CurrentConversationSupplier.getInstance().refresh()
    }

    fun resetRepository() {
        ConversationRepository.getInstanceLazy().refreshConversations(force = false)
    }

    fun openConversation(conversationId: String) {
        // If the requested conversation is already the current one, the descriptor also carries
        // its ad. Otherwise it carries only the id.
        val conversationDescriptor = when {
            CurrentConversationSupplier.getInstance().getCurrentConversationId() == conversationId -> {
                ConversationDescriptorBuilder().apply {
                    setConversationId(conversationId)
                    setConversationAd(CurrentConversationSupplier.getInstance().getCurrentConversation())
                }.build()
            }
            else -> {
                ConversationDescriptorBuilder().apply {
                    setConversationId(conversationId)
                }.build()
            }
        }
        ConversationRepository.getInstanceLazy().emitConversationDescriptor(conversationDescriptor = conversationDescriptor)
    }

    companion object {
        @JvmStatic
        lateinit var instance: MessageBox
        private var initialized = false

        /**
         * Switches to an empty user, which also resets the repository.
         */
        fun reset() {
            updateCurrentUser(newUser = ConversationUser.CREATOR.emptyUser())
        }

        fun updateCurrentUser(newUser: ConversationUser) {
            // Before initialize this does nothing, so the user change is silently dropped.
            if (initialized) {
                instance.currentUser = newUser
                ConversationRepository.getInstanceLazy().reset()
            }
        }

        /**
         * Only one call is allowed; a second one throws. Use updateCurrentUser or reset to change
         * the user.
         */
        fun initialize(currentUser: ConversationUser, messageBoxProvider: MessageBoxProvider) {
            if (initialized)
                throw UnsupportedOperationException("You cannot initialize MessageBox more than once. If you need to change/remove the user then please call the appropriate function.")

            instance = MessageBox(currentUser, messageBoxProvider)
            // Set only after the instance exists, so updateCurrentUser never sees an unset
            // instance.
            initialized = true
        }
    }
}
