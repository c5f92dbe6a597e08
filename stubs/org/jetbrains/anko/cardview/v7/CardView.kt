// Stand-in for Anko's cardview module (org.jetbrains.anko.cardview.v7), which no registry serves,
// typed on androidx CardView.
package org.jetbrains.anko.cardview.v7

import org.jetbrains.anko.internals.withLayoutParams
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _CardView(ctx: Context) : CardView(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T =
        withLayoutParams(FrameLayout.LayoutParams(width, height), init)
}

inline fun ViewManager.cardView(init: _CardView.() -> Unit = {}): CardView = ankoView(::_CardView, 0, init)
