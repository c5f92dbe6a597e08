/*
 * Builds a sticky bottom banner from a plain request's ad parameters using the syi definition. The
 * inherited presenter controls showing and hiding, and toggle events enable or disable it.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.landing.event.BaseAdRequest
import com.ebay.app.landing.event.PlainDfpRequest
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import com.ebay.app.n.events.ToggleEvent
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class FavoritesStickyBannerTimerFragment : StickyBannerBaseFragment() {

    override fun getDefinitions(): SponsoredAdDefinition = adConfig.syiStrategy

    override fun buildAd(event: BaseAdRequest) = SponsoredAdFactory.createWatchlistStickyBottomAd(event.dfpParamData, context)

    /**
     * Requests without ad parameters are skipped and stay in the sticky event store, because the
     * base class removes a sticky event only after a match.
     */
    override fun matchesEvent(event: BaseAdRequest): Boolean
            = event is PlainDfpRequest && event.dfpParamData != null

    /**
     * Delivered only between onResume and onPause, while the base class keeps this fragment
     * registered on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollStateChanged(event: ToggleEvent) {
        mPresenter.onToggle(event.isEnabled)
    }

    override fun getLayoutId() = R.layout.new_sticky_banner_fragment
}
