// Stand-in for io.fotoapparat's lens and flash selectors (Fotoapparat is not served).
@file:JvmName("Selectors")
package io.fotoapparat.selector

/** Chooses a camera lens. */
class LensPositionSelector internal constructor(val front: Boolean)

/** Chooses a flash mode. */
class FlashSelector internal constructor(val mode: String)

fun back(): LensPositionSelector = LensPositionSelector(false)

fun front(): LensPositionSelector = LensPositionSelector(true)

fun off(): FlashSelector = FlashSelector("off")

fun torch(): FlashSelector = FlashSelector("torch")
