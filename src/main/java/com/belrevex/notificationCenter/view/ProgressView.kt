/*
 * Builds, in code, a full-width frame whose height wraps a single ProgressBar, centered and with
 * the same load-more margin on all four sides.
 */
package com.belrevex.notificationCenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.extensions.dimenToPixels

/**
 * A view showing a centered progress bar.
 *
 */
class ProgressView(context: Context,
                   attributeSet: AttributeSet? = null,
                   defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {

  init {
    id = R.id.nc_progress_root_layout
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    addView(getProgressBar())
  }

  private fun getProgressBar(): ProgressBar {
    return ProgressBar(context)
        .apply {
          id = R.id.nc_progress_progress_bar
          val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
          // CENTER gravity keeps the bar in the middle of the frame. The equal margins add space
          // above and below it, which sets the row's height.
          params.gravity = Gravity.CENTER
          val margin = dimenToPixels(R.dimen.notification_center_load_more_margin)
          params.setMargins(margin, margin, margin, margin)
          layoutParams = params
        }
  }
}
