// Stand-in for Anko's appcompat module (org.jetbrains.anko.appcompat.v7), which no registry
// serves, typed on androidx appcompat.
package org.jetbrains.anko.appcompat.v7

import android.view.ViewManager
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageButton
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.themedImageButton(theme: Int, init: ImageButton.() -> Unit = {}): ImageButton = ankoView(::ImageButton, theme, init)
inline fun ViewManager.themedTintedImageButton(theme: Int, init: AppCompatImageButton.() -> Unit = {}): AppCompatImageButton =
    ankoView(::AppCompatImageButton, theme, init)
