package com.ebay.app.common.utils

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.ColorInt

/**
 * A wrapper class for PorterDuffColorFilter Mode.SRC_ATOP
 */
class SrcAtopColorFilter(@ColorInt color: Int) : PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
