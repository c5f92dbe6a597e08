package com.belrevex.messageBox.models

/**
 * An item that a conversation's list shows.
 */
interface MessageItem : Message
