package com.ebay.app.common.views.ad

import android.content.Context
import android.util.AttributeSet
import com.ebay.app.common.views.ad.presenters.HomeFeedAdPricePresenter
import com.drarotor.android.beta.R

/**
 * A price view for the home feed that stacks its children vertically and uses its own layout and
 * presenter.
 */
class HomeFeedAdPriceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AdPriceView(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    override fun getPresenter(): AdPricePresenter {
        // Builds a new presenter on each call. That presenter sets both font sizes to 14.
        return HomeFeedAdPricePresenter(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.home_feed_gallery_ad_price_view
    }

    /**
     * Color requests are ignored here, so the colors stay unchanged.
     */
    override fun setPriceAndCurrencySymbolTextColor(color: Int) {
        //  Do nothing
    }
}
