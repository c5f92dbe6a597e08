/*
 * Returns the ad as an AddApptrAd, or null when it is any other kind of ad.
 */
package com.ebay.addapptr

import com.ebay.app.sponsoredAd.models.BaseSponsoredAd

fun asAddApptrAd(ad : BaseSponsoredAd) = castToAddApptrAd(ad)
private fun castToAddApptrAd(ad : BaseSponsoredAd) : AddApptrAd? = ad as? AddApptrAd
