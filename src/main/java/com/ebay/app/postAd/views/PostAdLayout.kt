package com.ebay.app.postAd.views

import androidx.constraintlayout.widget.ConstraintLayout
import com.ebay.app.postAd.activities.PostActivityContract
import com.ebay.app.postAd.views.attributes.PostAdPresenter

class PostAdLayout : ConstraintLayout, PostAdPresenter.View {
    protected constructor() : super(null)
    private var presenter: PostAdPresenter? = null
    private lateinit var postAdHost: PostActivityContract
    fun refreshPostingAd() {
        presenter!!.setPostingAd(postAdHost.postingAd)
    }

    fun setPostAdHost(host: PostActivityContract) {
        this.postAdHost = host
        // The presenter must already be set, or this throws; refreshPostingAd throws if called
        // before this.
        presenter!!.setPostingAd(postAdHost.postingAd)
    }
}
