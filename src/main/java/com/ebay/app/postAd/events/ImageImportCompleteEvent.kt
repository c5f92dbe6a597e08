package com.ebay.app.postAd.events

/**
 * An image import from another app finished (with or without a path).
 */
class ImageImportCompleteEvent
