/*
 * Renders a Drawable into a Bitmap of a given size and config. When a BitmapDrawable's own bitmap
 * fits, that bitmap is reused instead.
 */
package com.belrevex.messageBox.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

internal fun Drawable.toBitmap(width: Int = intrinsicWidth, height: Int = intrinsicHeight,
                               config: Bitmap.Config? = null): Bitmap {

    // With a null or matching config, the drawable's own bitmap is returned at intrinsic size. Any
    // other size gets a scaled copy.
    if (this is BitmapDrawable && (config == null || bitmap.config == config)) {
        return if (width != intrinsicWidth || height != intrinsicHeight) {
            Bitmap.createScaledBitmap(bitmap, width, height, true)
        } else {
            bitmap
        }
    }

    // Bounds are saved and restored because drawing at the target size has to overwrite them.
    val oldBounds = copyBounds()
    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))

    setBounds(oldBounds.left, oldBounds.top, oldBounds.right, oldBounds.bottom)
    return bitmap
}
