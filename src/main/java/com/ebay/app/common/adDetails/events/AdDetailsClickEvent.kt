package com.ebay.app.common.adDetails.events

/**
 * Posted when a gallery image of an ad is tapped; enabled tells whether the tap opens the image.
 */
class AdDetailsClickEvent {
    var enabled: Boolean = false
}
