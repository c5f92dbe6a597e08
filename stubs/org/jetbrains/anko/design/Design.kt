// Stand-in for Anko's design module (org.jetbrains.anko.design), which no registry serves, typed
// on the material TextInputLayout.
package org.jetbrains.anko.design

import org.jetbrains.anko.internals.withLayoutParams
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _TextInputLayout(ctx: Context) : TextInputLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T =
        withLayoutParams(LinearLayout.LayoutParams(width, height), init)
}

inline fun ViewManager.textInputLayout(init: _TextInputLayout.() -> Unit = {}): TextInputLayout = ankoView(::_TextInputLayout, 0, init)
inline fun ViewManager.themedTextInputEditText(theme: Int, init: TextInputEditText.() -> Unit = {}): TextInputEditText =
    ankoView(::TextInputEditText, theme, init)
