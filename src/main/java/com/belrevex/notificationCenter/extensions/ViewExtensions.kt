/*
 * Visibility helpers: setInvisible(true) hides the view but keeps its layout space, and
 * setVisible(false) removes it from layout. dimenToPixels drops the fractional pixel size.
 */
package com.belrevex.notificationCenter.extensions

import android.view.View
import androidx.annotation.DimenRes

fun View.setInvisible(necessary: Boolean) {
    visibility = if (necessary) View.INVISIBLE else View.VISIBLE
}

fun View.setVisible(necessary: Boolean) {
    visibility = if (necessary) View.VISIBLE else View.GONE
}

fun View.dimenToPixels(@DimenRes dimenID: Int): Int {
    return resources.getDimension(dimenID).toInt()
}
