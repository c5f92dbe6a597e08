/*
 * A frame that inflates the image scroller layout and lets ImageScrollerLayoutPresenter toggle it
 * between VISIBLE and GONE. Property initializers and init blocks run in declaration order. So the
 * presenter exists first, then the layout is inflated, then the presenter is attached.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ebay.app.postAd.views.attributes.ImageScrollerLayoutPresenter
import com.drarotor.android.beta.R

class PostAdImageScrollerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ImageScrollerLayoutPresenter.View {

    val presenter = ImageScrollerLayoutPresenter(this)

    init {
        View.inflate(context, R.layout.post_ad_image_scroller_layout, this)
    }

    /**
     * Attached only after inflation above, so attach runs against a populated layout.
     */
    init {
        presenter.attach()
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun show() {
        visibility = View.VISIBLE
    }

}
