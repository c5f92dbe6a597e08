// Stand-in for Anko (org.jetbrains.anko), which no registry serves: the view DSL (views built in
// code, added to their parent, with layout params set through lparams).
package org.jetbrains.anko

import org.jetbrains.anko.internals.withLayoutParams
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T =
        withLayoutParams(FrameLayout.LayoutParams(width, height), init)
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T =
        withLayoutParams(LinearLayout.LayoutParams(width, height), init)
}

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout = ankoView(::_FrameLayout, 0, init)
inline fun ViewManager.themedFrameLayout(theme: Int, init: _FrameLayout.() -> Unit = {}): FrameLayout = ankoView(::_FrameLayout, theme, init)
inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView(::_LinearLayout, 0, init)
inline fun ViewManager.themedLinearLayout(theme: Int, init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView(::_LinearLayout, theme, init)
inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)
inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoView(::TextView, 0, init)
inline fun ViewManager.themedTextView(theme: Int, init: TextView.() -> Unit = {}): TextView = ankoView(::TextView, theme, init)
inline fun ViewManager.editText(init: EditText.() -> Unit = {}): EditText = ankoView(::EditText, 0, init)
inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView(::ImageView, 0, init)
inline fun ViewManager.themedImageView(theme: Int, init: ImageView.() -> Unit = {}): ImageView = ankoView(::ImageView, theme, init)
inline fun ViewManager.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar = ankoView(::ProgressBar, 0, init)
inline fun ViewManager.view(init: View.() -> Unit = {}): View = ankoView(::View, 0, init)

/**
 * Builds the activity's content view.
 */
inline fun Activity.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout {
    val view = _FrameLayout(this)
    view.init()
    setContentView(view)
    return view
}
