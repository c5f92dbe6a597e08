/*
 * Builds an Anko component's view for a fragment or for a plain context.
 */
package com.belrevex.messageBox.extensions

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.support.v4.UI

/**
 * The lambda passed with the fragment is empty.
 */
internal fun AnkoComponent<in Fragment>.createFragmentView(fragment: Fragment): View {
    return createView(fragment.UI {})
}

internal fun AnkoComponent<in Context>.createContextView(context: Context): View {
    // The false flag keeps Anko from setting the view as an activity's content view, so the view
    // is only returned.
    return createView(AnkoContextImpl(context, context, false))
}
