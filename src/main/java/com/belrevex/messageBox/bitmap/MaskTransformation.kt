/*
 * Glide transformation that center-crops the source to the requested size and then keeps the image
 * only where a mask drawable has alpha. The mask is drawn first onto a pooled ARGB_8888 bitmap,
 * and the cropped image is then drawn over it with a shared SRC_IN paint.
 */
package com.belrevex.messageBox.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Transforms given [bitmap][Bitmap] to have a layer with a given mask [drawable][Drawable]
 */
internal class MaskTransformation internal constructor(private val drawable: Drawable?) : BitmapTransformation() {

    override fun transform(
        pool: com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val transformed = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        drawable?.setBounds(0, 0, outWidth, outHeight)
        drawable?.draw(canvas)
        // SRC_IN keeps each image pixel scaled by the alpha already on the canvas, which here is
        // the mask's alpha.
        canvas.drawBitmap(transformed, 0f, 0f, paint)

        // centerCrop can hand back the input itself. Only an intermediate bitmap goes back to the
        // pool, because toTransform is not this method's to release.
        if (transformed != toTransform) {
            pool.put(transformed)
        }

        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key joins the class name with the drawable's hash code, so different mask drawables
        // get separate cache entries.
        messageDigest.update((javaClass.name + drawable.hashCode()).toByteArray(Charsets.UTF_8))
    }

    companion object {
        /**
         * One paint is shared by every instance, since its only setting is the fixed transfer
         * mode.
         */
        private val paint: Paint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
    }
}
