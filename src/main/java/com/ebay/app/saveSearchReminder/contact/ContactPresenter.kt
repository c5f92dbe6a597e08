/*
 * Holds an ad or a user id plus a ContactView, and passes lifecycle and click callbacks on to that
 * view. attach must run first: it stores the inputs and pushes them to the view. clear drops all
 * three, after which every callback does nothing until the next attach. A phone click opens the
 * phone dialog only when phone contact is available and the number is not yet shown. Once a tel
 * URI is resolved, an analytics event is sent before the view starts the call.
 */
package com.ebay.app.saveSearchReminder.contact

import android.net.Uri
import com.ebay.app.cache.sync.UserProfileRepository
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.EulaDialogHelper
import com.ebay.app.contactPoster.actions.ContactAction
import com.ebay.app.userAccount.models.UserProfile

class ContactPresenter(private val contactAction: ContactAction = ContactAction.getInstance(),
                       private val analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder(),
                       private val eula: EulaDialogHelper = EulaDialogHelper(),
                       private val userProfileRepository: UserProfileRepository = UserProfileRepository.getInstance()) {
    private var view: ContactView? = null
    private var ad: Ad? = null
    private var userId: String? = null

    /**
     * True only if an ad is set and flagged isCASAd, its poster's profile (looked up by the ad's
     * userId) has a non-empty phone number, and PHONE_CALL can be performed; a null at any step
     * yields false.
     */
    private val isPhoneContactAvailable: Boolean
        get() = ad?.let { rawAd ->
            val userProfile: UserProfile? = rawAd.userId?.let { userProfileRepository.getProfile(it) }
            return@let rawAd.isCASAd && !userProfile?.phoneNumber.isNullOrEmpty() && contactAction.canPerform(ContactAction.ContactActionType.PHONE_CALL)
        } ?: false


    fun attach(view: ContactView, ad: Ad?, userId: String?) {
        this.view = view

        // At least one of ad and userId is required. The view is stored before this check, so it
        // stays set even when this throws.
        if (ad == null && userId == null) {
            throw IllegalArgumentException("Either ad or userId should have non-null value")
        } else {
            this.ad = ad
            this.userId = userId

            ad?.let(view::showAd)
            userId?.let(view::showUserId)
        }
    }
    fun onStart() {
        view?.showLoading()
    }

    fun onStop() {
        view?.dismissView()
    }


    fun clear() {
        ad = null
        userId = null
        view = null
    }


    /**
     * Depending on the state of the phone contact availability and the view,
     * determine the course of action after the phone row is clicked
     */
    fun onPhoneClicked(): Boolean =
        view?.let { view ->
            when {
                // Returns true only when it opens the dialog; an already shown phone, an
                // unavailable phone or a missing view returns false.
                isPhoneContactAvailable && !view.isPhoneShown() -> true.also { view.showPhoneDialog() }
                else -> false
            }
        } ?: false

    fun onAdRefreshed() {
        if (view != null && ad != null) {
            view?.refreshAd(ad!!)
        }
    }

    fun onPhoneNumberResolved(telUri: Uri?) {
        view?.let { view ->
            telUri?.let {
                analyticsBuilder.withDimension(39, "CAS")
                analyticsBuilder.withPageName("ResultsSeller")
                analyticsBuilder.sendEvent("R2SPhoneBegin");
                view.showPhoneCall(it)
            }
        }
    }

    /**
     * Refreshes the shown ad and hands the clicked row id to the EULA helper
     */
    fun onRowClicked(id: Int) {
        view?.let { view ->
            if (ad != null) {
                view.refreshAd(ad!!)
            }

            eula.handleEulaResult(id, null);
        }
    }
}
