/*
 * Single factory object that creates one new AddApptrAd per call for the given parameters.
 */
package com.ebay.addapptr

import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

object AddApptrAdFactory {
    fun createAd(paramData: SponsoredAdParamData) = AddApptrAd(paramData)
}
