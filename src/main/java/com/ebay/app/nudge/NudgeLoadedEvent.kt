/*
 * Immutable event carrying one loaded MBNudgeMessage, compared by value.
 */
package com.ebay.app.nudge

import com.ebay.app.messageBox.models.MBNudgeMessage

data class NudgeLoadedEvent(val nudgeMessage: MBNudgeMessage)
