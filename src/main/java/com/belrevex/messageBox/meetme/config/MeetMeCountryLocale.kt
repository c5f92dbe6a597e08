package com.belrevex.messageBox.meetme.config

/**
 * The country whose words MeetMe messages use; NONE turns MeetMe off.
 */
enum class MeetMeCountryLocale {
    NONE,
    ZA
}
