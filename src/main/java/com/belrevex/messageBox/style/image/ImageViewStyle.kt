/*
 * Data holder for a style id plus placeholder and failure drawable ids.
 */
package com.belrevex.messageBox.style.image

data class ImageViewStyle(val style: Int = 0,
                          val placeholderDrawable: Int = 0,
                          val failedDrawable: Int = 0)
