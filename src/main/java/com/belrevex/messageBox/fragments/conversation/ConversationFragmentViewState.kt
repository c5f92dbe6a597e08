/*
 * Carries what the conversation screen renders: the flag state and whether counter-party messages
 * exist.
 */
package com.belrevex.messageBox.fragments.conversation

import com.belrevex.messageBox.models.FlagState

data class ConversationFragmentViewState(
    val flagState: FlagState = FlagState.ConversationType,
    val hasCounterPartyMessages: Boolean = true
)
