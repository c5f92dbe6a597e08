/*
 * Draws a read-only, form-style field that shows a chosen value with a hint, an optional trailing
 * icon and a one-line error, and reports taps on it as an Observable. The view tree is built with
 * Anko in init: a white frame holds a TextInputLayout that wraps a non-focusable edit text, with
 * the error label laid over the bottom of the same frame. The setters only change that tree after
 * it is built.
 */
package com.belrevex.messageBox.meetme

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CheckResult
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import com.belrevex.messageBox.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.design.textInputLayout
import org.jetbrains.anko.design.themedTextInputEditText
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Built only from code, so it declares no inflation constructor with the usual signature.
 */
@SuppressLint("ViewConstructor")
internal class MeetMeSpokeView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    /**
     * These three fields are always assigned inside init, before any public method can run.
     */
    private lateinit var spokeText: TextInputEditText
    private lateinit var spokeInputLayout: TextInputLayout
    private lateinit var spokeError: TextView

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Reads the theme's borderless ripple resource. getResourceId returns 0 if the theme does
        // not define it. The TypedArray is recycled right away because only the id is needed.
        val styledAttributes = context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
        val spokeBackground = styledAttributes.getResourceId(0, 0)
        styledAttributes.recycle()

        frameLayout {
            backgroundColor = Color.WHITE

            spokeInputLayout = textInputLayout {
                backgroundResource = spokeBackground

                // Focus is turned off so a tap never opens the keyboard; the field only displays
                // text set through setText.
                spokeText = themedTextInputEditText(R.style.mb_style_meetme_hub_spoke) {
                    maxLines = 1
                    background = null
                    isClickable = false
                    isFocusable = false
                }
            }.lparams(matchParent, wrapContent) {
                // The padding is set on the enclosing frame, so the error label below is inset
                // too.
                this@frameLayout.horizontalPadding = dip(24)
                verticalMargin = dip(16)
            }

            // Laid over the frame's bottom edge, so showing an error does not change the view's
            // height.
            spokeError = textView {
                textColor = Color.RED
                maxLines = 1
                textSize = 12f
            }.lparams {
                gravity = Gravity.BOTTOM
                leftMargin = dip(4)
                bottomMargin = dip(2)
            }
        }
    }

    fun setCompoundDrawableRight(@DrawableRes rightDrawableRes: Int) {
        spokeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableRes, 0)
    }

    fun setHint(@StringRes hintRes: Int) {
        spokeInputLayout.hint = context?.getString(hintRes)
    }

    fun setText(text: String) {
        spokeText.setText(text)
    }

    fun setError(text: String) {
        spokeError.text = text
    }

    /**
     * Must be subscribed on the main thread. The returned Observable should be subscribed and its
     * disposable kept.
     */
    @CheckResult
    @UiThread
    fun clicks(): Observable<Unit> {
        return spokeText.clicks()
    }
}
