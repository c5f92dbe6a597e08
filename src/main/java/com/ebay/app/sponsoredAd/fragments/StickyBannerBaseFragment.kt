/*
 * Adds presenter-driven sticky behaviour on top of the sponsored ad base for PlainDfpRequest
 * events. The fragment implements the presenter's view interface, so the presenter is told when
 * the ad is shown, refreshed or stopped, and calls back show, markHidden and hideAnimated. A local
 * hidden flag records the presenter's view of the banner, while real visibility is read from the
 * container. Presenter calls need onCreate to have run first. That order holds because the
 * visibility listener is attached in onCreateView and onResume, and bus registration starts in
 * onResume.
 */
package com.ebay.app.sponsoredAd.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.prebid.event.AdRefreshEvent
import com.ebay.app.landing.event.PlainDfpRequest
import com.ebay.app.prebid.presenter.StickyBannerPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class StickyBannerBaseFragment : SponsoredAdBaseFragment<PlainDfpRequest>(), StickyBannerPresenter.StickyBannerView {

    companion object {
        private const val TAG = "StickyBannerTimer"
    }

    protected lateinit var mPresenter: StickyBannerPresenter<StickyBannerBaseFragment>

    private var hidden = false

    /**
     * show ad, make it visible.
     */
    override fun showAd() {
        super.showAd()
        mPresenter.onShown()
    }

    override fun isBannerHidden() = hidden

    override fun show() {
        // Clears any leftover slide offset so the banner sits back in place.
        container?.translationY = 0F
        hidden = false
    }

    /**
     * Only sets the flag; nothing is animated or released here.
     */
    override fun markHidden() {
        if (!hidden) {
            hidden = true
        }
    }

    override fun hideAnimated() {
        container?.let {
            // Slides the container down by its own height over 250 ms, so it ends just below its
            // normal position; for example, a 150 px tall banner ends 150 px lower.
            it.animate().translationY(it.height.toFloat())
                 .setDuration(250)
                 .setListener(object : AnimatorListenerAdapter() {

                     override fun onAnimationEnd(animation: Animator) {
                         super.onAnimationEnd(animation)

                         // release resources.
                         adLoaderView?.destroy()
                         adLoaderView?.hide()
                         it.visibility = View.GONE

                         // reset the translation only after the ad view is released.
                         it.translationY = 0f
                     }
                 })
        }
    }

    override fun isShown(): Boolean {
        return container?.visibility == View.VISIBLE
    }

    protected fun createPresenter(): StickyBannerPresenter<StickyBannerBaseFragment> {
        return StickyBannerPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ret = super.onCreateView(inflater, parent, savedInstanceState)
        // initially, we are hidden and show the ad later.
        container?.visibility = View.GONE
        return ret
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: AdRefreshEvent) {
        mPresenter.onRefresh()
    }

    override fun onStop() {
        mPresenter.onStop()
        super.onStop()
    }
}
