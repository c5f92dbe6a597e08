// Stand-in for io.fotoapparat's CameraConfiguration (Fotoapparat is not served): flash mode and lens.
package io.fotoapparat.configuration

import io.fotoapparat.selector.FlashSelector
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.selector.back
import io.fotoapparat.selector.off

data class CameraConfiguration(val flashMode: FlashSelector = off(), val lensPosition: LensPositionSelector = back()) {

    fun withLensPosition(lensPosition: LensPositionSelector) = copy(lensPosition = lensPosition)

    companion object {
        @JvmStatic
        fun default() = CameraConfiguration()
    }
}
