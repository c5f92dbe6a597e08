/*
 * Pager page that shows a fixed drawable resource, scaled to 60 percent, on the window background
 * color.
 */
package com.ebay.app.common.adDetails.pager

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drarotor.android.beta.R

class PlaceholderPagerItem(private val imageResId: Int, private val backgroundColor: Int = Color.WHITE) : PagerItem {
    override fun createView(position: Int, container: ViewGroup, listener: View.OnClickListener?): View {
        val imageView = ImageView(container.context)

        // The container is painted only when backgroundColor is white. Any other value leaves the
        // container unchanged and is not applied to the image view.
        if (backgroundColor == Color.WHITE) {
            container.setBackgroundColor(backgroundColor)
        }
        imageView.setBackgroundResource(R.color.windowBackground)
        imageView.scaleX = 0.6f
        imageView.scaleY = 0.6f
        imageView.setImageResource(imageResId)
        return imageView
    }
}
