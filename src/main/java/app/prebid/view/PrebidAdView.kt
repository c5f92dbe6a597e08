/*
 * Ad view that behaves as the shared DFP view but supplies a PrebidAdViewPresenter; each
 * getPresenter call creates a new presenter.
 */
package app.prebid.view

import android.content.Context
import app.prebid.view.presenter.PrebidAdViewPresenter
import com.ebay.app.sponsoredAd.presenter.DfpPresenter
import com.ebay.app.ads.display.view.DfpAdView

class PrebidAdView(context: Context) : DfpAdView(context) {
    override fun getPresenter(): DfpPresenter? {
        return PrebidAdViewPresenter(this)
    }

}
