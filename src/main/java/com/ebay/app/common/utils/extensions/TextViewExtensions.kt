/*
 * Reads and replaces a TextView's compound drawables by relative position, where index 1 is top, 2
 * is end and 3 is bottom.
 */
package com.ebay.app.common.utils.extensions

import android.graphics.drawable.Drawable
import android.widget.TextView

val TextView.endDrawable get() = compoundDrawablesRelative[2]
val TextView.topDrawable get() = compoundDrawablesRelative[1]
val TextView.bottomDrawable get() = compoundDrawablesRelative[3]

/**
 * The other three drawables are read back first, so setting the start icon leaves them in place.
 */
fun TextView.setStartDrawable(drawable: Drawable?) =
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, topDrawable, endDrawable, bottomDrawable)

fun TextView.setStartDrawableId(drawableId: Int) = setStartDrawable(getDrawable(drawableId))
