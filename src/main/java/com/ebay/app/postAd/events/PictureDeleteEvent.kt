package com.ebay.app.postAd.events

/**
 * The picture at position is to be deleted.
 */
class PictureDeleteEvent(val position: Int)
