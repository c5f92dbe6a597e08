/*
 * Immutable holder for a deep link's URI, referrer URI and path, each nullable.
 */
package com.ebay.app.common.analytics

import android.net.Uri

class DeepLinkData(val uri: Uri?, val referrerUri: Uri?, val deeplinkPath: String?)
