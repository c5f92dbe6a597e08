package com.ebay.app.common.adDetails.events

import android.content.Context
import android.widget.ImageView

/**
 * Posted when an ad image failed to load: the ad, the URL and, when a retry is possible, the view
 * and its context (null otherwise).
 */
class GlideRequestParams(val key: String?, val url: String?, val imageView: ImageView?, val context: Context?)
