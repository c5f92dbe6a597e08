/*
 * Keeps the caller's text apart from what is shown, and rebuilds the shown text from that text and
 * the current icon slots on every setText and icon change, so icons are never appended twice.
 * Icons are scaled to the text size and keep their width-to-height ratio.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text of a profile descriptor, followed by up to four small icons (badges) drawn inline at
 * the text's size.
 */
class DescriptorTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle) :
        AppCompatTextView(context, attrs, defStyle) {

    /**
     * The text last passed to setText, without icon spans; null until the first call.
     */
    private var plainText: CharSequence? = null
    private val icons = arrayOfNulls<Drawable>(4)

    override fun setText(text: CharSequence?, type: BufferType?) {
        plainText = text
        super.setText(withIcons(text), type)
    }

    fun setTextIcon1(icon: Drawable?) = setIcon(0, icon)

    fun setTextIcon2(icon: Drawable?) = setIcon(1, icon)

    fun setTextIcon3(icon: Drawable?) = setIcon(2, icon)

    fun setTextIcon4(icon: Drawable?) = setIcon(3, icon)

    private fun setIcon(index: Int, icon: Drawable?) {
        icons[index] = icon
        // Re-renders the kept plain text, always as SPANNABLE, so a changed icon shows at once.
        super.setText(withIcons(plainText), BufferType.SPANNABLE)
    }

    private fun withIcons(text: CharSequence?): CharSequence? {
        // setText runs from the superclass constructor, before the icons exist
        @Suppress("SENSELESS_COMPARISON")
        if (icons == null || icons.all { it == null }) return text
        // Icons set before any text still show, after an empty string.
        val builder = SpannableStringBuilder(text ?: "")
        val size = textSize.toInt()
        for (icon in icons) {
            icon ?: continue
            // The height is the text size and the width keeps the ratio: a 24 by 12 icon at text
            // size 42 gets bounds 0, 0, 84, 42. Sizes below 1, such as an intrinsic size of -1,
            // count as 1, which also keeps the division away from zero.
            icon.setBounds(0, 0, size * icon.intrinsicWidth.coerceAtLeast(1) / icon.intrinsicHeight.coerceAtLeast(1), size)
            builder.append(" ")
            val start = builder.length
            // The no-break space carries the image span; the plain space before it keeps each icon
            // apart from the text or the previous icon.
            builder.append("\u00a0")
            builder.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
