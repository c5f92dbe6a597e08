/*
 * Walks a Context's chain of wrappers to find the hosting Activity, and narrows the result to the
 * drawer activity type when it is one.
 */
package com.ebay.app.common.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.ebay.app.common.activities.BaseDrawerActivity

/**
 * Returns the Activity associated with this [Context].
 */
fun Context.getActivity(): Activity? {
    var unwrappedContext = this
    // Each wrapper layer is peeled off through baseContext; reaching a base that is not a
    // ContextWrapper ends the search with null.
    while (unwrappedContext is ContextWrapper) {
        if (unwrappedContext is Activity) {
            return unwrappedContext
        }
        unwrappedContext = unwrappedContext.baseContext
    }
    return null
}

fun Context.getDrawerActivity(): BaseDrawerActivity? {
    return getActivity() as? BaseDrawerActivity
}
