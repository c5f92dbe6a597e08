/*
 * Click listener that hands each tap to the given view's checkPresenter so it runs
 * checkEnteredVin.
 */
package com.ebay.app.postAd.views

import android.view.View

internal class LookupClickListener(private val postAdVinViewUK: PostAdVinViewUK) : View.OnClickListener {

    override fun onClick(view: View) {
        // Looks the entered registration up.
        postAdVinViewUK.checkPresenter.checkEnteredVin()
    }
}
