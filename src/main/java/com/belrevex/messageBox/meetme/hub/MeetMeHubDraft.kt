/*
 * Mutable holder pairing a timestamp, default 0, with an address string.
 */
package com.belrevex.messageBox.meetme.hub

class MeetMeHubDraft {
    var timestamp = 0L
    var address = ""
}
