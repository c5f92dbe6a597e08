/*
 * Relays the selected radio index, unchanged, from the price frequency view's two-radio control to
 * that view's presenter.
 */
package com.ebay.app.postAd.views

internal class PriceFrequencyListener(private val frequencyView: PostAdPriceFrequencyView) : TwoRadiosPropertyView.RadioClickedListener {

    override fun onRadioClicked(checkedIndex: Int) {
        PostAdPriceFrequencyView.getPresenterOf(frequencyView).onRadioClicked(checkedIndex)
    }
}
