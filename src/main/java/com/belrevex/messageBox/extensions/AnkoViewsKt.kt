package com.belrevex.messageBox.extensions

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.h
import org.jetbrains.anko.j
import org.jetbrains.anko.support.v4.c_2

/**
 * The lambda passed with the fragment is empty.
 */
internal fun h<in Fragment>.createFragmentView(fragment: Fragment): View {
    return a(c_2.a(fragment) {})
}

internal fun h<in Context>.createContextView(context: Context): View {
    return a(j(context, context, false))
}
