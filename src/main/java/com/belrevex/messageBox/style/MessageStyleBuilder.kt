/*
 * Holds the defaults for how one kind of message looks and builds a MessageBoxMessageStyle from
 * them. MessageBoxStyleBuilder changes a few of these properties in apply before it calls build.
 * Each instance creates its own image, status and profile styles when it is constructed.
 */
package com.belrevex.messageBox.style

import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.belrevex.messageBox.R
import com.belrevex.messageBox.style.image.ImageViewStyle
import com.belrevex.messageBox.style.image.ImageViewStyleBuilder

class MessageStyleBuilder {

    @StyleRes
    var textSize:Int = 0

    @DrawableRes
    var statusIconResId: Int = R.drawable.mb_message_status_failed

    var imageStyle: ImageViewStyle = ImageViewStyleBuilder().apply {
        setStyle (R.style.mb_style_messageImage)
    }.build()

    @StyleRes
    var statusPadding: Int = 0

    @StyleRes
    var timestampStyleResId: Int = R.style.mb_style_messageTimestamp

    var statusStyle: ImageViewStyle = ImageViewStyleBuilder().apply {
        setStyle(R.style.mb_style_messageStatus)
    }.build()

    /**
     * Only the profile style sets its failed and placeholder drawables, both to 0; the image and
     * status styles set just a style.
     */
    var profileStyle: ImageViewStyle = ImageViewStyleBuilder().apply {
        setStyle(R.style.mb_style_messageProfile)
        setFailedDrawable(0)
        setPlaceholderDrawable(0)
    }.build()

    @StyleRes
    var horizontalPadding:Int =0

    @StyleRes
    var verticalPadding:Int =0

    /**
     * Arguments go by position in the constructor's order, which puts statusIconResId last rather
     * than second as declared.
     */
    fun build(): MessageBoxMessageStyle {
        return MessageBoxMessageStyle(
                textSize,
                imageStyle,
                timestampStyleResId,
                statusStyle,
                profileStyle,
                statusPadding,
                horizontalPadding,
                verticalPadding, statusIconResId )
    }
}
