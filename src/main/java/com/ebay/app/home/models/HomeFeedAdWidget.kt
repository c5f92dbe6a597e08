package com.ebay.app.home.models

import com.ebay.app.common.models.ad.Ad

/**
 * An ad card of the home feed. [page] is the feed page the ad came with; a card near the end of
 * the loaded ads asks once ([shouldPostPageEvent]) for the page after it when it is bound.
 */
abstract class HomeFeedAdWidget(
    val ad: Ad,
    var shouldPostPageEvent: Boolean,
    val page: Int
) : LandingScreenWidget() {

    init {
        setState(State.READY_TO_DISPLAY)
    }

    override fun equals(other: Any?): Boolean =
        super.equals(other) && other is HomeFeedAdWidget && other.ad == ad

    override fun hashCode(): Int = 31 * super.hashCode() + ad.hashCode()
}
