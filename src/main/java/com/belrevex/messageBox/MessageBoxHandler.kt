package com.belrevex.messageBox

/**
 * A conversation service made of the callbacks in MessageBoxHandlers.
 */
interface MessageBoxHandler : ConversationService
