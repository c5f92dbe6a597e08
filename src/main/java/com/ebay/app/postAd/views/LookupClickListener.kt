package com.ebay.app.postAd.views

import android.view.View

internal class LookupClickListener(private val postAdVinViewUK: PostAdVinViewUK) : View.OnClickListener {

    override fun onClick(view: View) {
        // The value is read and discarded. The click's only effect is whatever the getter does.
        postAdVinViewUK.presenter.isVinRequired
    }
}
