/*
 * Builds a centered vertical layout with a 16sp title above a 14sp subtitle. Both text views are
 * exposed so callers can set their text. They are lateinit and assigned only inside createView, so
 * reading either one before that call throws.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Shared layout for displaying of title and subtitle texts.
 */
class TitleSubtitleLayout : AnkoComponent<Context> {
    lateinit var subTitleText: TextView
        private set
    lateinit var titleText: TextView
        private set

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        verticalLayout {
            // Fills the parent's width, while the height wraps just the two text lines.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER

            titleText = textView {
                textSize = 16f
            }

            subTitleText = textView {
                textSize = 14f
            }
        }
    }
}
