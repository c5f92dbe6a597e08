package com.ebay.app.common.utils.extensions

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

// This function sets the View to wrap content and forces the Android Layout Engine to measure its height,
// bounded by the width and height of the display.
fun View.getHeightWhenWrappedContent(): Int {
    // This overwrites any existing layout params, so the view stays WRAP_CONTENT after the call.
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // AT_MOST lets the view be smaller than the display but never larger.
    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST)
    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.heightPixels, View.MeasureSpec.AT_MOST)
    measure(widthMeasureSpec, heightMeasureSpec)

    return measuredHeight
}

/**
 * Detaches the view from its parent in such a way that it can be added to another parent view.
 */
fun View.removeFromExistingParent() {
    val parent = parent
    if (parent != null) {
        (parent as? ViewGroup)?.removeView(this)
    }
}

fun View.getDrawable(drawableId: Int): Drawable? = ContextCompat.getDrawable(context, drawableId)

/**
 * toInt truncates, so 10.7 px gives 10.
 */
fun View.getDimenPixels(dimenId : Int): Int = resources.getDimension(dimenId).toInt()

fun View.getColor(colorId : Int): Int = ContextCompat.getColor(context, colorId)

fun View.changeVisibility(visible : Boolean) {
    visibility = when (visible) {
        true -> View.VISIBLE
        else -> View.GONE
    }
}

/**
 * The result is not rounded, e.g. 14 dp at density 2.5 gives 35.0.
 */
fun View.dipToPixels(dip: Float) = dip * resources.displayMetrics.density
