package com.ebay.app.postAd.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.postAd.config.PostAdConfig
import com.drarotor.android.beta.R

/**
 * The text field of the post screens: a floating-label field whose error, helper text and
 * character limit the form sets, and whose error changes are reported to an [OnErrorListener].
 * With hidden error text the error is kept (and reported) but not shown on the field itself.
 */
class PostEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MaterialEditText(context, attrs, defStyleAttr) {

    /** Told each time the field's error is set or cleared. */
    interface OnErrorListener {
        fun onError(message: String?)
    }

    private var onErrorListener: OnErrorListener? = null
    private var errorText: CharSequence? = null
    private var hideErrorText = false
    private var floatingLabel = 0

    var helperText: CharSequence? = null
    var helperTextAlwaysShown = false
    var maxCharacters = 0

    /**
     * Every instance, from XML or code, hides the underline and error text and uses the post-ad
     * hint colour and floating-label bottom padding.
     */
    init {
        setExtraBottomPaddingForFloatingLabel(resources.getDimensionPixelOffset(R.dimen.postad_spoke_label_floating_label_bottom_padding))
        setHideUnderline(true)
        setHideErrorText(true)
        setBaseHintTextColor(ContextCompat.getColor(context, R.color.post_label_views_hint_color))
        setUseCustomHintTextColor(true)
        setAccentTypeface(PostAdConfig.getInstance().getTypeface(context))
    }

    fun setOnErrorListener(listener: OnErrorListener?) {
        onErrorListener = listener
    }

    override fun setError(error: CharSequence?) {
        errorText = error
        super.setError(if (hideErrorText) null else error)
        onErrorListener?.onError(error?.toString())
    }

    fun hasError(): Boolean = errorText != null

    fun getErrorColor(): Int = ContextCompat.getColor(context, R.color.errorRed)

    fun setHideErrorText(hide: Boolean) {
        hideErrorText = hide
        super.setError(if (hide) null else errorText)
    }

    /** 0: no floating label, 1: the hint floats above the text once there is text. */
    fun setFloatingLabel(mode: Int) {
        floatingLabel = mode
    }

    fun getFloatingLabel(): Int = floatingLabel

    /** The label floated above the text; null floats the hint. */
    var floatingLabelText: CharSequence? = null

    fun setHideUnderline(hide: Boolean) {
        if (hide) background = null
    }

    fun setExtraBottomPaddingForFloatingLabel(padding: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + padding)
    }

    fun setInnerPadding(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
    }

    private var customHintColor = false
    private var baseHintColor = 0

    fun setBaseHintTextColor(color: Int) {
        baseHintColor = color
        if (customHintColor) setHintTextColor(color)
    }

    fun setUseCustomHintTextColor(use: Boolean) {
        customHintColor = use
        if (use) setHintTextColor(baseHintColor)
    }

    fun setAccentTypeface(typeface: Typeface?) {
        if (typeface != null) setTypeface(typeface)
    }

    /** The post screens' look: their typeface and hint colour. */
    fun applyStyle() {
        setAccentTypeface(PostAdConfig.getInstance().getTypeface(context))
        setUseCustomHintTextColor(true)
    }
}
