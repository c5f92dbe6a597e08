/*
 * Home-feed widget for a display sponsored ad with the HOME_FEED_DISPLAY placement. buildWidgetAd
 * passes the first cached location, placement and optional referrer to the factory's display-ad
 * builder. Equality uses ad, ad id and position but ignores listPosition, the same fields hashCode
 * covers.
 */
package com.ebay.app.home.models

import android.content.Context
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.ebay.app.sponsoredfeed.SponsoredAdFactory

class SponsoredAdWidget(private val ad: Ad, private val position: Int, private val listPosition: Int?) : HomeScreenWidget() {

    override fun buildWidgetAd(context: Context): SponsoredAdParamData? {
        // Uses the first locally cached location, so at least one must exist here.
        val location = LocationCache.getInstance().loadFromLocal()[0]
        return SponsoredAdFactory
                .createHomeFeedDisplayAd(SponsoredAdParams(getPlacement(), location)
                        .also { params ->
                            listPosition?.let {
                                val currentGridPosition = it
                                // listPosition is turned into a 1-based referrer, e.g. 4 gives
                                // "5"; a null listPosition leaves the referrer unset.
                                params.referrer = (currentGridPosition + 1).toString()
                            }
                        }, SearchParametersFactory.getInstance().emptySearchParameters, context)
    }

    override fun getWidgetType(): WidgetType {
        return WidgetType.SPONSORED_AD_HOME_FEED
    }
    override fun getPlacement(): SponsoredAdPlacement {
        return SponsoredAdPlacement.HOME_FEED_DISPLAY
    }

    /**
     * listPosition is left out, so the same ad at the same position matches regardless of its grid
     * slot.
     */
    override fun equals(other: Any?): Boolean {
        return other is SponsoredAdWidget
                && super.equals(other)
                && other.ad == ad
                && other.ad.id == ad.id
                && other.position == position
    }

    override fun hashCode(): Int {
        // Gives (super * 31 + ad hash) * 31 + position, for example super 0, ad hash 1 and
        // position 2 give 33.
        var result = super.hashCode()
        result *= 31
        result += ad.hashCode()
        result *= 31
        result += position
        return result
    }
}
