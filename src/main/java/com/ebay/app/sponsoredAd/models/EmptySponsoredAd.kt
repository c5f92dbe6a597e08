/*
 * A sponsored ad loader built on empty param data that reports the EMPTY provider and whose pause
 * and resume do nothing.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.common.models.AdInterface
import com.ebay.app.sponsoredfeed.SponsoredAdFactory

class EmptySponsoredAd : SponsoredAdLoader(SponsoredAdFactory.createEmptyParamData()) {
    override fun getAdProvider(): AdInterface.AdProvider = AdInterface.AdProvider.EMPTY

    override fun pause() {}

    override fun resume() {}
}
