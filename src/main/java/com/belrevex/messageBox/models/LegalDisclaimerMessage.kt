package com.belrevex.messageBox.models

import java.util.Date

/**
 * The legal notice shown at the start of a conversation.
 */
data class LegalDisclaimerMessage(override val sortByDate: Date = Date(0)) : ChatMessage
