/*
 * Frame layout that hosts an AddApptr banner. bind hands the ad to a presenter, which loads the ad
 * if needed and calls showAd back. showAd moves the ad's banner layout into this frame, centred at
 * its own size.
 */
package com.ebay.addapptr

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.ads.display.view.SponsoredAdView

class AddApptrAdView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle), AddApptrAdViewContract, SponsoredAdView {

    private val presenter by lazy { AddApptrAdViewPresenter(this) }

    override fun destroy() {
        removeAllViews()
    }

    override fun bind(ad: BaseSponsoredAd) {
        presenter.loadAd(ad)
    }

    override fun showAd(ad: AddApptrAd) {
        ad.placementLayout?.let {
            removeAllViews()
            (it.parent as? ViewGroup)?.removeView(it)
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

}
