/*
 * Wraps BitmapFactory decoding, bitmap scaling, file output and EXIF reading as instance methods,
 * so callers reach these static calls and constructors through one object they hold.
 */
package com.belrevex.messageBox.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

internal class BitmapHelper {

    /**
     * Builds a fresh Options and runs init with it as receiver, so callers can set decode fields
     * inline.
     */
    fun createOptions(init: BitmapFactory.Options.() -> Unit): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        options.init()

        return options
    }

    fun decodeFile(path: String, options: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFile(path, options)
    }

    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int, filter: Boolean): Bitmap {
        return Bitmap.createScaledBitmap(bitmap, width, height, filter)
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    fun openOutputStream(file: File) = FileOutputStream(file)

    fun openExif(imagePath: String): ExifInterface = ExifInterface(imagePath)
}
