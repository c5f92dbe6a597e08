package com.ebay.app.postAd.events

import android.net.Uri

/**
 * The local file path of an image imported from uri.
 */
class ImagePathEvent(val path: String?, val uri: Uri?)
