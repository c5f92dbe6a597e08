package com.ebay.app.common.analytics.firebase

import android.os.Bundle

/**
 * Data structure to represent a Firebase event
 */
internal data class FirebaseEvent(val action: String, val bundle: Bundle = Bundle())
