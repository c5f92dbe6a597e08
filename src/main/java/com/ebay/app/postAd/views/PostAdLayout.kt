/*
 * Layout that owns a PostAdPresenter and passes it the posting ad taken from its host activity
 * contract.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ebay.app.postAd.activities.PostActivityContract
import com.ebay.app.postAd.views.attributes.PostAdPresenter

class PostAdLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), PostAdPresenter.View {
    private var presenter: PostAdPresenter? = PostAdPresenter(this)
    /**
     * setPostAdHost must be called before refreshPostingAd, because reading the uninitialised
     * lateinit host throws.
     */
    private lateinit var postAdHost: PostActivityContract
    fun refreshPostingAd() {
        presenter!!.setPostingAd(postAdHost.postingAd)
    }

    fun setPostAdHost(host: PostActivityContract) {
        this.postAdHost = host
        // The ad is pushed at once, so the presenter has it as soon as the host is attached.
        presenter!!.setPostingAd(postAdHost.postingAd)
    }
}
