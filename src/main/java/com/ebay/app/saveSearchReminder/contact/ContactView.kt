/*
 * Operations a contact presenter invokes: show the ad or user id, show loading, show the phone
 * dialog, place the call, dismiss.
 */
package com.ebay.app.saveSearchReminder.contact

import android.net.Uri
import com.ebay.app.common.models.ad.Ad

interface ContactView {
    fun showPhoneCall(tel: Uri)
    fun showAd(ad: Ad)
    fun refreshAd(ad: Ad)
    fun showUserId(userId: String)
    fun showPhoneDialog()
    fun showLoading()
    fun dismissView()
    fun isPhoneShown(): Boolean
}
