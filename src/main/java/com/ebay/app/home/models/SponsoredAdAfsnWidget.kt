/*
 * Home-feed widget for a native sponsored ad. buildWidgetAd turns the first cached location, the
 * widget's placement and an optional 1-based referrer into the parameters the factory needs.
 * Showing the widget posts a view event on the default EventBus. Equality covers ad, ad id and
 * position but not listPosition, and hashCode mixes in only ad and position, so the two stay
 * consistent.
 */
package com.ebay.app.home.models

import android.content.Context
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.events.HomeFeedWidgetTapEvent
import com.ebay.app.events.HomeFeedWidgetViewEvent
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import org.greenrobot.eventbus.EventBus

class SponsoredAdAfsnWidget(private val ad: Ad, private val position: Int, private val listPosition: Int?) : HomeScreenWidget() {

    override fun buildWidgetAd(context: Context): SponsoredAdParamData? {
        // Takes the first locally cached location, so that list must not be empty when this runs.
        val location = LocationCache.getInstance().loadFromLocal()[0]
        return SponsoredAdFactory
            .createHomeFeedNativeAd(SponsoredAdParams(getPlacement(), location)
                .also { params ->
                    listPosition?.let {
                        val currentGridPosition = it
                        // The referrer is 1-based, e.g. listPosition 0 gives "1"; when
                        // listPosition is null no referrer is set.
                        params.referrer = (currentGridPosition + 1).toString()
                    }
                }, SearchParametersFactory.getInstance().emptySearchParameters, context)
    }

    override fun onShow() {
        super.onShow()
        // Runs after the base onShow.
        EventBus.getDefault().post(HomeFeedWidgetViewEvent(this))
    }

    override fun onHide() {
        super.onHide()
        EventBus.getDefault().post(HomeFeedWidgetTapEvent(this))
    }

    override fun getWidgetType(): WidgetType {
        return WidgetType.SPONSORED_AD_AFSN_HOME_FEED
    }
    override fun getPlacement(): SponsoredAdPlacement {
        return SponsoredAdPlacement.HOME_FEED_NATIVE
    }

    override fun equals(other: Any?): Boolean {
        return other is SponsoredAdAfsnWidget
                && super.equals(other)
                && other.ad == ad
                && other.ad.id == ad.id
                && other.position == position
    }

    override fun hashCode(): Int {
        // Computes (super * 31 + ad hash) * 31 + position; e.g. super 1, ad hash 2 and position 3
        // give 1057.
        var result = super.hashCode()
        result *= 31
        result += ad.hashCode()
        result *= 31
        result += position
        return result
    }
}
