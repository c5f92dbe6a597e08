package com.ebay.app.common.adDetails.events

import android.content.Context
import android.widget.ImageView

/**
 * Bundles the four arguments of one image load; none may be null.
 */
class GlideRequestParams(val key: String, val url: String, val imageView: ImageView, val context: Context)
