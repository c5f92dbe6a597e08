/*
 * Presenter for PrebidAdView that adds no behaviour to the DFP presenter it extends.
 */
package app.prebid.view.presenter

import com.ebay.app.sponsoredAd.presenter.DfpPresenter

class PrebidAdViewPresenter(view: DfpPresenter.DfpView) : DfpPresenter(view)
