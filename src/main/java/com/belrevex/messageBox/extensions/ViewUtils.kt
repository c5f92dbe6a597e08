/*
 * Reads size attributes from style resources and applies them to views. Each reader recycles its
 * TypedArray once the values are taken.
 */
package com.belrevex.messageBox.extensions

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

fun View.setVisible(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

internal fun <T : View> T.getMinHeightFromStyle(style: Int): Int {
    val a = context.obtainStyledAttributes(style, intArrayOf(android.R.attr.minHeight))
    // Index 0 is minHeight's position in the requested array. A style without it yields 0.
    val result = a.getDimensionPixelSize(0, 0)
    a.recycle()
    return result
}

internal fun <T : View> T.applyStyleSize(style: Int): T {
    val (width, height) = readStyleSize(style, context)

    // Replaces any existing layout params with ConstraintLayout ones, so earlier margins and
    // constraints are dropped.
    layoutParams = ConstraintLayout.LayoutParams(width, height)

    return this
}

private fun readStyleSize(style: Int, context: Context): Pair<Int, Int> {
    val a = context.obtainStyledAttributes(style,
        intArrayOf(
            android.R.attr.layout_width,
            android.R.attr.layout_height
        )
    )
    // 40 px is the fallback for whichever dimension the style lacks.
    val width = a.getDimensionPixelSize(0, 40)
    val height = a.getDimensionPixelSize(1, 40)
    a.recycle()

    return width to height
}
