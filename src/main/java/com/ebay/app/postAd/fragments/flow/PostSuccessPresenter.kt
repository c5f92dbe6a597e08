/*
 * Chooses the confirmation text after an ad is posted, and tells the view to move on when the post
 * went through without needing payment. Message strings come from CoreApplication resources, each
 * formatted with one argument: the brand name, or an email address in the confirm case.
 */
package com.ebay.app.postAd.fragments.flow

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.userAccount.UserAccountManager
import com.drarotor.android.beta.R

class PostSuccessPresenter(
    private val fragment: PostSuccessView,
    private val userManager: UserAccountManager = UserAccountManager.getInstance()
) {

    private fun buildMessage(ad: Ad?, isNew: Boolean, isSubmitted: Boolean, userEmail: String): String {
        val message: String
        // Payable wins over submitted, so a payable ad that was also submitted still gets the
        // payment-needed text, worded by login state.
        when {
            this.isAdPayable(ad) -> {
                val messageResId = if (userManager.isLoggedIn) R.string.PostPaymentNeededLoggedIn else R.string.PostPaymentNeededLoggedOut
                val brandName = CoreApplication.getInstance().getString(R.string.brand_name)
                message = formatString(messageResId, brandName)
            }
            isSubmitted -> {
                val successMessageResId = if (isNew) R.string.PostSuccessNewManagedAd else R.string.PostSuccessEditedAd
                val brandName = CoreApplication.getInstance().getString(R.string.brand_name)
                message = formatString(successMessageResId, brandName)
            }
            else -> {
                 message = formatString(R.string.PostSuccessConfirmAd, resolveEmail(ad, userEmail))
            }
        }
        return message
    }

    fun onPostComplete(ad: Ad?, isNew: Boolean, isSubmitted: Boolean, userEmail: String) {
        // openNextStep runs before showMessage, and only for submitted, non-payable ads; the
        // message is shown in every case.
        if (isSubmitted && !this.isAdPayable(ad)) {
            fragment.openNextStep()
        }
        fragment.showMessage(buildMessage(ad, isNew, isSubmitted, userEmail))
    }

    fun isAdPayable(ad: Ad?): Boolean {
        return ad != null && ad.isPayable
    }

    private fun formatString(formatId: Int, arg: String): String {
        val format = CoreApplication.getInstance().getString(formatId)
        return String.format(format, arg)
    }

    /**
     * Picks the ad's own email when non-empty, then the passed userEmail, then the logged-in
     * user's email or, when logged out, the stored user info email. For example, a null ad and
     * userEmail "" while logged out give the stored address.
     */
    private fun resolveEmail(ad: Ad?, userEmail: String): String {
        val email = if (ad != null && ad.userEmail.isNullOrEmpty().not()) {
            ad.userEmail
        } else {
            userEmail.ifEmpty {
                if (userManager.isLoggedIn) {
                    userManager.userEmail
                } else {
                    userManager.userInfoStore.emailAddress
                }
            }
        }
        return email
    }

    interface PostSuccessView {
        fun showMessage(message: String?)
        fun openNextStep()
    }
}
