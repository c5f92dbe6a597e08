/*
 * Contact presenter for a form with email and phone switches: each switch decides whether that
 * contact method goes into the ad, and its state is kept in StateUtils so bindAd can restore it.
 * Saves always keep the typed email and phone in the stored contact details, but put them in the
 * ad only while the matching switch is on and set them to null otherwise. A form-level error is
 * shown when neither method is chosen or a chosen phone is invalid.
 */
package com.ebay.app.postAd.views.attributes

import com.ebay.app.cache.sync.UserProfileRepository
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.utils.PostAdValidator
import com.ebay.app.userAccount.LoginDataStore
import com.ebay.app.userAccount.UserManager
import com.drarotor.android.beta.R

class StatefulContactPresenter(
    private val view: StatefulContactPresenter.StatefulView,
    postConfig: PostAdConfig = PostAdConfig.getInstance(),
    contactInfo: LoginDataStore = UserManager.getInstance().userInfoStore,
    private val stateUtils: StateUtils = StateUtils(),
    userManager: UserManager = UserManager.getInstance()
) : ContactPresenter(view, postConfig, contactInfo, userManager) {
    /**
     * False until bindAd syncs them from StateUtils or a setter changes them.
     */
    private var emailSwitchOn: Boolean = false
    private var phoneSwitchOn: Boolean = false

    interface StatefulView : ContactPresenter.View {
        fun setEmailSwitchChecked(checked: Boolean)
        fun setPhoneSwitchChecked(checked: Boolean)
        fun showError(errorMsgResId: Int)
        fun clearError()
    }

    /**
     * Switches are synced after super.bindAd has stored the ad, so the explicit saves rewrite its
     * email and phone to match them; true is passed so that at bind time only the missing-method
     * error can appear.
     */
    override fun bindAd(ad: Ad, metadata: CategoryPostMetadata, isAdEdit: Boolean) {
        super.bindAd(ad, metadata, isAdEdit)
        syncEmailSwitch()
        syncPhoneSwitch()
        saveEmail()
        savePhone()
        showContactError(true)
    }

    private fun syncEmailSwitch() {
        view.setEmailSwitchChecked(stateUtils.isUseEmailContact)
        emailSwitchOn = stateUtils.isUseEmailContact
    }

    private fun syncPhoneSwitch() {
        view.setPhoneSwitchChecked(stateUtils.isUsePhoneContact)
        phoneSwitchOn = stateUtils.isUsePhoneContact
    }

    /**
     * Does not call super: userEmail is left alone, and posterEmail takes the typed text rather
     * than the user manager's email.
     */
    override fun saveEmail() {
        getContactInfo().emailAddress = view.getEmailText()
        getAd()?.posterEmail = if (emailSwitchOn) view.getEmailText() else null
    }

    /**
     * Unlike the base, this writes even when extra fields are visible.
     */
    override fun savePhone() {
        getContactInfo().phoneNumber = view.getPhoneText()
        getAd()?.phoneNumber = if (phoneSwitchOn) view.getPhoneText() else null
    }

    /**
     * Field errors are updated only for switched-on methods, but phone validity is always checked
     * for the form-level error.
     */
    override fun showValidation() {
        val validator = PostAdValidator(getMetadata())
        if (emailSwitchOn) {
            view.showEmailError(validator.isEmailValid(view.getEmailText()))
        }
        if (phoneSwitchOn) {
            view.showPhoneError(validator.isPhoneNumberValid(view.getPhoneText()))
        }
        showContactError(validator.isPhoneNumberValid(view.getPhoneText()))
    }

    // At least one contact method must be chosen, and a chosen phone must be valid.
    private fun showContactError(isPhoneValid: Boolean) {
        // With phone on and invalid, phone_invalid_error shows even if email is also on; with both
        // off, select_contact_method shows whatever the phone text is.
        when {
            !phoneSwitchOn && !emailSwitchOn -> view.showError(R.string.select_contact_method)
            phoneSwitchOn && !isPhoneValid -> view.showError(R.string.phone_invalid_error)
            else -> view.clearError()
        }
    }

    /**
     * Prefers the current profile's primary contact email, falling back to the logged-in user when
     * there is no profile or no such email.
     */
    override val username: String
        get() = UserProfileRepository.getInstance().currentProfile?.primaryContactEmail ?: super.username

    /**
     * The flag is set before savePhone so the ad gets the number or null to match, and the helper
     * text then follows whether phone is now required.
     */
    fun setPhoneRequired(required: Boolean) {
        phoneSwitchOn = required
        stateUtils.isUsePhoneContact = required
        savePhone()
        showContactError(PostAdValidator(getMetadata()).isPhoneNumberValid(view.getPhoneText()))
        if (required) {
            view.setPhoneHelperText(R.string.Required)
        } else {
            view.setPhoneHelperText(R.string.Optional)
        }
    }

    /**
     * Passes true, so toggling email clears a shown phone-invalid message instead of rechecking
     * the phone.
     */
    fun setEmailRequired(required: Boolean) {
        emailSwitchOn = required
        stateUtils.isUseEmailContact = required
        saveEmail()
        showContactError(true)
    }
}
