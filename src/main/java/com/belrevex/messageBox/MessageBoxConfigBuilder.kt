/*
 * Collects settings through setters, starting from both flags off, an empty legal disclaimer and
 * MeetMeConfig.Default, and build copies the current values into a MessageBoxConfig.
 */
package com.belrevex.messageBox

class MessageBoxConfigBuilder {
    private var canFlagConversation = false
    private var canDeleteConversation = false
    /**
     * A public var, assigned directly rather than through a setter.
     */
    var legalDisclaimerConfig: LegalDisclaimerConfig = LegalDisclaimerConfig()
    private var meetMeConfig: MeetMeConfig = MeetMeConfig.Default

    fun setCanDeleteConversation(value: Boolean) {
        canDeleteConversation = value
    }

    fun setCanFlagConversation(value: Boolean) {
        canFlagConversation = value
    }

    fun setMeetMeConfig(value: MeetMeConfig) {
        meetMeConfig = value
    }

    fun build() = MessageBoxConfig(
        canFlagConversation,
        canDeleteConversation,
        legalDisclaimerConfig,
        meetMeConfig
    )
}
