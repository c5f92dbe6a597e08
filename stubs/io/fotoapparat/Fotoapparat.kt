// Stand-in for io.fotoapparat's Fotoapparat (not served): a camera whose pictures come from a file
// (Fotoapparat.pictureSource), so that taking a picture works without a camera.
package io.fotoapparat

import android.content.Context
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.FlashSelector
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.selector.back
import io.fotoapparat.view.CameraView
import java.io.File

class Fotoapparat @JvmOverloads constructor(
    private val context: Context,
    private val view: CameraView,
    lensPosition: LensPositionSelector = back()
) {
    var configuration = CameraConfiguration(lensPosition = lensPosition)
        private set
    var isStarted = false
        private set

    fun start() {
        isStarted = true
    }

    fun stop() {
        isStarted = false
    }

    fun takePicture(): PhotoResult = PhotoResult(pictureSource)

    fun updateConfiguration(flashMode: FlashSelector, newConfiguration: CameraConfiguration) {
        configuration = newConfiguration.copy(flashMode = flashMode, lensPosition = configuration.lensPosition)
    }

    fun switchTo(newConfiguration: CameraConfiguration) {
        configuration = newConfiguration.copy(flashMode = configuration.flashMode)
    }

    companion object {
        /** The file the camera's pictures are taken from; none draws a grey frame. */
        @JvmStatic
        var pictureSource: File? = null
    }
}
