/*
 * A LinearLayout that hosts one sponsored ad and acts as the presenter's callback. display gives a
 * loader to a fresh presenter, which then drives attachAd, show, hide, progress and updateTimer
 * here. destroy tears down the hosted ad views, while release frees the presenter and sets
 * destroyed. After that, any later display call destroys the loader it receives instead of showing
 * it.
 */
package com.ebay.app.sponsoredAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ebay.app.ads.display.view.SponsoredAdView
import com.ebay.app.prebid.presenters.SponsoredAdPresenter
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.drarotor.android.beta.R

/**
 * Enclosing view which contains the visible ad.
 */
open class SponsoredAdLoaderView : LinearLayout, SponsoredAdPresenter.SponsoredAdCallback {
    /**
     * Set only by release and never cleared, so a released view rejects every later ad.
     */
    var destroyed = false
    private var presenter: SponsoredAdPresenter? = null
    /**
     * attachAd adds views here, and destroy and updateTimer read from here; subclasses may point
     * it at a container in their own layout.
     */
    var adContainer: ViewGroup? = null
    var adVisibilityListener: AdVisibilityListener? = null

    interface AdVisibilityListener {
        fun onShown()
        fun onHidden()
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val layout = LayoutInflater.from(context).inflate(R.layout.configurable_ad_view, this, true)
        adContainer = layout?.findViewById(R.id.ad_container)
    }

    open fun getPresenter(): SponsoredAdPresenter = SponsoredAdPresenter(this)

    /**
     * When destroyed, the loader is destroyed at once and the listener is ignored. Otherwise a new
     * presenter replaces any earlier one, so applyParams, isPresenterActive and release act on the
     * latest ad only.
     */
    fun display(ad: SponsoredAdLoader, listener: BaseSponsoredAd.AdOpenedListener? = null) {
        if(destroyed){
            ad.destroy()
        }else{
            ad.setOpenedListener(listener)
            presenter = getPresenter()
            presenter?.display(ad)
        }
    }

    /**
     * Does nothing until display has created a presenter.
     */
    fun applyParams(params: SponsoredAdParamData) {
        presenter?.applyParams(params)
    }

    override fun show() {
        visibility = View.VISIBLE
        adVisibilityListener?.onShown()
    }

    override fun hide() {
        visibility = View.GONE
        adVisibilityListener?.onHidden()
    }

    override fun onNoAd() {}

    override fun showProgress() {}

    override fun hideProgress() {}

    /**
     * Only the first SponsoredAdView child receives the timer value; if there is none, nothing
     * happens.
     */
    override fun updateTimer(progress: Long) {
        adContainer?.let {
            // first child that is an ad view
            val view = (0..it.childCount - 1).map { i -> it.getChildAt(i) }.firstOrNull { child -> child is SponsoredAdView }
            (view as? SponsoredAdView)?.updateTimer(progress)
        }
    }

    /**
     * When adTracking is null, nothing is attached. Otherwise it must also be a View for the cast
     * to succeed, and it is added to the container before bind is called with the ad.
     */
    override fun attachAd(ad: BaseSponsoredAd) {
        ad.adTracking?.let{
            adContainer?.addView(it as View);
            it.bind(ad)
        }
    }

    /**
     * Each SponsoredAdView child is destroyed first, then every child is removed, including
     * children that are not ad views.
     */
    override fun destroy() {
        adContainer?.let{
            for (i in 0..it.childCount - 1){
                val view = it.getChildAt(i);
                if(view is SponsoredAdView) {
                    view.destroy()
                }
            }
        }
        adContainer?.removeAllViews()
    }

    /**
     * False before the first display, because no presenter exists yet.
     */
    fun isPresenterActive() : Boolean{
        return presenter?.isActive() ?: false
    }

    open fun release() {
        presenter?.let {
            it.release()
        }
        destroyed = true
    }
}
