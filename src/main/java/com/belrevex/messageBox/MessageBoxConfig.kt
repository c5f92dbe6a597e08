/*
 * Read-only feature flags and sub-configs, created by MessageBoxConfigBuilder.build.
 */
package com.belrevex.messageBox

data class MessageBoxConfig internal constructor(
    val canFlagConversation: Boolean,
    val canDeleteConversation: Boolean,
    val legalDisclaimerConfig: LegalDisclaimerConfig,
    val meetMeConfig: MeetMeConfig
)
