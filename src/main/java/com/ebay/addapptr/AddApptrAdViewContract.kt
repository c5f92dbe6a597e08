/*
 * View side of the AddApptr presenter: it receives an ad whose banner is ready to display.
 */
package com.ebay.addapptr

interface AddApptrAdViewContract {
    fun showAd(ad: AddApptrAd)
}
