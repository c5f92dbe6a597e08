/*
 * Builds a frame that fills its parent and holds one image view on a black background, also
 * filling the frame, and keeps that view in imageView for the caller to fill.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent

internal class ImageLayout : AnkoComponent<Context> {
  /**
   * Set only by createView; reading it earlier throws.
   */
  lateinit var imageView: ImageView
  override fun createView(ui: AnkoContext<Context>) = with(ui) {
    frameLayout {
      layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
      imageView = imageView {
        backgroundColor = Color.BLACK
      }.lparams(width = matchParent, height = matchParent)
    }
  }
}
