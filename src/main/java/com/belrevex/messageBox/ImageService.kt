package com.belrevex.messageBox

/**
 * Tells the image links in message texts.
 */
typealias ImageService = TextSanitizer
