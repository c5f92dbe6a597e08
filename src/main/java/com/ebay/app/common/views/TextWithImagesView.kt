/*
 * Shows an optional text followed by up to four inline icons, each drawn as an image span after a
 * comma. Every property setter and setText rebuild the whole spannable through updateText, so the
 * displayed text tracks the current fields. Layout attributes supply the first values when the
 * view is inflated from XML.
 */
package com.ebay.app.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.utils.ViewUtils

class TextWithImagesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    /**
     * Holds the raw text apart from the displayed spannable, which also carries icon placeholders.
     */
    private var textValue: String? = null
    /**
     * When true, the first icon that is present starts on a new line.
     */
    var imagesOnNewLine = false
        set(value) {
            field = value
            updateText()
        }
    var textIcon1: Drawable? = null
        set(value) {
            field = value
            updateText()
        }
    var textIcon2: Drawable? = null
        set(value) {
            field = value
            updateText()
        }
    var textIcon3: Drawable? = null
        set(value) {
            field = value
            updateText()
        }
    var textIcon4: Drawable? = null
        set(value) {
            field = value
            updateText()
        }

    /**
     * Each assignment here goes through a setter, so the text is rebuilt once per assignment.
     */
    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.TextWithImagesView)
            setText(a.getString(1))
            textIcon1 = a.getDrawable(2)
            textIcon2 = a.getDrawable(3)
            textIcon3 = a.getDrawable(4)
            textIcon4 = a.getDrawable(5)
            // This is assigned last, so its rebuild applies the flag to the icons already set.
            imagesOnNewLine = a.getBoolean(0, false)
            a.recycle()
        } else {
            setText(null)
            textIcon1 = null
            textIcon2 = null
            textIcon3 = null
            textIcon4 = null
        }
    }

    fun getTextValue(): String? {
        return this.textValue
    }

    fun setText(text: String?) {
        textValue = text
        updateText()
    }

    private fun buildSpannable(): Spannable {
        val content: SpannableStringBuilder = SpannableStringBuilder()
        //Add text first (text is a word in regards to the spannable).
        if (textValue != null) {
            content.append(SpannableString(textValue))
        }

        // Null icons are dropped before indexing, so the first present icon gets index 0; with
        // only textIcon3 set, it gets index 0.
        listOf(textIcon1, textIcon2, textIcon3, textIcon4).mapNotNull { it }.forEachIndexed { i, drawable ->
            content.append(createIconSpan(i, drawable))
        }
        return content
    }

    private fun updateText() {
        text = buildSpannable()
    }

    private fun createIconSpan(index: Int, icon: Drawable): Spannable {
        val wordToSpan = if (index == 0 && imagesOnNewLine)
            SpannableString(",\n s")
        else
            SpannableString(", s")

        // Scales the icon to 14dp tall while keeping its aspect ratio: a height of 42px with a
        // 20x10 intrinsic size gives a width of 84.
        val height = ViewUtils.dpToPixels(14, resources)
        icon.setBounds(0, 0, (height * icon.intrinsicWidth) / icon.intrinsicHeight, height)

        // Only the trailing placeholder character becomes the image; the comma and space stay as
        // visible text.
        wordToSpan.setSpan(ImageSpan(icon), wordToSpan.length - 1, wordToSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return wordToSpan
    }
}
