// Stand-in for io.fotoapparat's photo results (Fotoapparat is not served).
package io.fotoapparat.result

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/** Told when a pending result is ready. */
interface WhenDoneListener<T> {
    fun whenDone(it: T?)
}

/** A result that arrives later, on the main thread. */
class PendingResult<T> internal constructor(private val work: () -> T) {
    fun whenDone(listener: WhenDoneListener<T>) {
        val value = work()
        Handler(Looper.getMainLooper()).post { listener.whenDone(value) }
    }
}

/** A photo taken by the camera; the stand-in's camera takes it from pictureSource, or draws a grey frame. */
class PhotoResult internal constructor(private val source: File?) {

    fun saveToFile(file: File): PendingResult<Unit> = PendingResult {
        if (source != null && source.exists()) {
            source.copyTo(file, overwrite = true)
        } else {
            val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.GRAY)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
    }
}
