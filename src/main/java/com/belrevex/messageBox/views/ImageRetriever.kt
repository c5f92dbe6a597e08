package com.belrevex.messageBox.views

/**
 * Lets the user pick a photo (camera or gallery) to send; set by the screen that hosts the
 * compose view.
 */
interface ImageRetriever {
    fun requestImage()
}
