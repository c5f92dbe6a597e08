package com.belrevex.messageBox.models

/**
 * An ad to start a conversation about, before the conversation exists.
 */
data class ConversationAdvert(
    val ad: ConversationAd,
    val counterParty: ConversationUser = ad.counterParty
)
