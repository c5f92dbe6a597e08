/*
 * List row that hosts a sponsored ad inside its root ViewGroup. It hands loading to a
 * SponsoredAdPresenter and gets results back through the SponsoredAdCallback methods. Each bind
 * releases the previous presenter and creates a fresh one before passing it the loader and its
 * paramData. Recycling clears the container and releases the presenter. The callbacks change the
 * container's children: showAdView installs the ad's view, addCtaView appends a post-ad prompt,
 * and clearAdView empties it.
 */
package com.ebay.app.prebid.listing

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.adapters.adlist.BaseAdHolder
import com.ebay.app.ads.display.view.SponsoredAdView
import com.ebay.app.prebid.presenter.SponsoredAdPresenter
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.drarotor.android.beta.R
import app.logging.AppLog

open class SponsoredAdViewHolder(view: ViewGroup) : BaseAdHolder<SponsoredAdLoader>(view), SponsoredAdPresenter.SponsoredAdCallback {

    private var group: ViewGroup? = view
    private var presenter: SponsoredAdPresenter? = null

    private fun createPresenter(): SponsoredAdPresenter {
        return SponsoredAdPresenter(this)
    }

    override fun getDisplayType(): AdListRecyclerViewAdapter.DisplayType {
        return AdListRecyclerViewAdapter.DisplayType.SPONSORED_AD
    }

    override fun onRecycle() {
        clearAdView();
        presenter?.release();
    }

    override fun clearAdView() {
        group?.removeAllViews()
        group?.requestLayout()
    }

    override fun addCtaView() {
        group?.let{
            val view = LayoutInflater.from(context).inflate(R.layout.new_post_ad_cta, it, false);
            it.addView(view)
            view.setOnClickListener(CtaClickListener(this));
        }
    }

    override fun show() {
        super.show()
        group?.requestLayout()
    }

    /**
     * Replaces any presenter left from an earlier bind, releasing the old one first.
     */
    override fun bind(ad: SponsoredAdLoader) {
        Log.i(TAG, "display: $adapterPosition")
        presenter?.release()
        presenter = this.createPresenter()
        presenter?.bind(ad);
        presenter?.setParams(ad.paramData);
    }

    override fun hide() {
        super.hide()
        group?.requestLayout()
    }

    override fun onAdClicked() {

    }

    override fun onAdClosed() {

    }

    override fun onHidden() {
    }

    /**
     * Nothing happens when the ad has no adTracking view. The view is attached only if it has no
     * parent, so a view that is already attached is rebound but not moved.
     */
    override fun showAdView(ad: BaseSponsoredAd) {
        Log.i(TAG, "showAdView: $adapterPosition")
        ad.adTracking?.let { adView ->
            adView.bind(ad)

            val view = adView as View
            if (view.parent == null) {
                group?.removeAllViews()
                group?.addView(view)
            }
        }
    }

    /**
     * Pushes the id into the first SponsoredAdView child found; if there is no such child, the
     * call does nothing.
     */
    override fun setAdId(adId: Long) {
        group?.let {
            var view: SponsoredAdView? = null
            for(i in 0..it.childCount-1){
                val childView = it.getChildAt(i);
                if (childView is SponsoredAdView){
                    view = childView;
                    break;
                }
            }
            if (view != null) {
                view.setAdId(adId);
            }
        }
    }


    companion object {
        private val TAG = AppLog.tagFor(SponsoredAdViewHolder::class.java)
    }
}
