/*
 * Presenter behind the contact form: bindAd prefills the email, phone and name fields from the ad,
 * the logged-in user and saved contact details, and later save calls copy field text back into the
 * ad and the shared LoginDataStore. Validation uses a PostAdValidator built from the bound
 * metadata, either reporting every field, stopping at the first bad one, or giving one yes-or-no
 * answer. Until bindAd finishes, or after reset, ad is null, so saves only update the stored
 * contact details.
 */
package com.ebay.app.postAd.views.attributes

import android.text.InputType
import android.text.TextUtils
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.utils.PostAdValidator
import com.ebay.app.userAccount.LoginDataStore
import com.ebay.app.userAccount.UserManager
import com.drarotor.android.beta.R

open class ContactPresenter(
    private val view: ContactPresenter.View,
    private val postConfig: PostAdConfig = PostAdConfig.getInstance(),
    private val contactInfo: LoginDataStore = UserManager.getInstance().userInfoStore,
    private val userManager: UserManager = UserManager.getInstance()
) {

    /**
     * Both stay null until the end of bindAd, so a PostAdValidator built before then gets null
     * metadata.
     */
    private var metadata: CategoryPostMetadata? = null
    private var ad: Ad? = null

    open val username: String
        get() = userManager.loggedInAsUser

    // Index of the first invalid field: 0 email, 1 phone, 2 name, -1 if all are valid.
    val firstInvalidPosition: Int
        get() {
            // Fields are checked in the order email, phone, name and the first failure wins; a
            // valid email with a bad phone and a bad name gives 1.
            val validator = PostAdValidator(metadata)
            val email = view.getEmailText()
            if (!validator.isEmailValid(email)) {
                return 0
            }

            val phone = view.getPhoneText()
            if (!validator.isPhoneNumberValid(phone)) {
                return 1
            }

            val posterName = view.getNameText()
            return if (!validator.isPosterNameValid(posterName)) {
                2
            } else -1

        }

    interface View {
        fun enableEmailClick()

        fun hidePhoneField()

        fun getEmailText(): String?

        fun getNameText(): String

        fun getPhoneText(): String

        fun setEmailInputType(inputType: Int)

        fun setEmailText(email: String)

        fun setHelperTextAlwaysShown(showHelperText: Boolean)

        fun setNameHelperText(level: Int)

        fun setNameText(name: String)

        fun setPhoneHelperText(level: Int)

        fun setPhoneText(phone: String)

        // Passing true clears the field's error, false shows it as required.
        fun showEmailError(empty: Boolean)

        /**
         * Same flag convention as showEmailError.
         */
        fun showNameError(empty: Boolean)

        fun showPhoneError(empty: Boolean)

        fun hideNameField()
    }

    fun getContactInfo(): LoginDataStore {
        return contactInfo
    }

    fun getMetadata(): CategoryPostMetadata? {
        return metadata
    }

    fun getAd(): Ad? {
        return ad
    }

    /**
     * Prefills run before ad and metadata are stored, so if the view's setters fire text watchers,
     * as ContactView's do, the saves they trigger still see the previous ad, which is null on
     * first bind or after reset.
     */
    open fun bindAd(ad: Ad, metadata: CategoryPostMetadata, isAdEdit: Boolean) {
        prefillEmail(ad)
        prefillPhone(ad, metadata, isAdEdit)
        prefillName(ad, metadata)
        this.ad = ad
        this.metadata = metadata
    }

    /**
     * Unlike firstInvalidPosition, every field is checked and each result is passed straight on as
     * the flag, so valid fields lose any earlier error.
     */
    open fun showValidation() {
        val validator = PostAdValidator(metadata)

        val email = view.getEmailText()
        view.showEmailError(validator.isEmailValid(email))

        val phone = view.getPhoneText()
        view.showPhoneError(validator.isPhoneNumberValid(phone))

        val posterName = view.getNameText()
        view.showNameError(validator.isPosterNameValid(posterName))
    }

    /**
     * && stops at the first invalid field, so later fields' text is not read.
     */
    fun isFormValid(): Boolean {
        val validator = PostAdValidator(metadata)
        return (validator.isEmailValid(view.getEmailText()) && validator.isPhoneNumberValid(view.getPhoneText())
                && validator.isPosterNameValid(view.getNameText()))
    }

    /**
     * Passes the valid flag to all three fields, clearing their errors without validating.
     */
    fun clearErrors() {
        view.showNameError(true)
        view.showPhoneError(true)
        view.showEmailError(true)
    }

    fun saveName() {
        contactInfo.displayName = view.getNameText()
        ad?.posterContactName = view.getNameText()
    }

    /**
     * userEmail takes the typed text, while posterEmail comes from the user manager rather than
     * the field.
     */
    open fun saveEmail() {
        contactInfo.emailAddress = view.getEmailText()
        ad?.userEmail = view.getEmailText()
        ad?.posterEmail = userManager.userEmail
    }

    /**
     * When extra fields are visible, prefillPhone hides the phone field and the ad's number is
     * left unchanged.
     */
    open fun savePhone() {
        if (postConfig.isExtraFieldsVisible) {
            return
        }

        ad?.phoneNumber = view.getPhoneText()
    }

    fun saveAll() {
        saveEmail()
        savePhone()
        saveName()
    }

    /**
     * Later saves still write contactInfo but skip the ad, and validation runs with null metadata.
     */
    fun reset() {
        ad = null
        metadata = null
    }

    /**
     * Logged-out users type their email and clicking the field opens the keyboard; logged-in users
     * get username shown with input type TYPE_NULL, while the ad's userEmail takes loggedInAsUser,
     * and since username is open the two can differ.
     */
    private fun prefillEmail(ad: Ad) {
        if (!userManager.isLoggedIn) {
            view.enableEmailClick()
            view.setEmailInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        } else {
            ad.userEmail = userManager.loggedInAsUser
            view.setEmailText(username)
            view.setEmailInputType(InputType.TYPE_NULL)
        }
    }

    private fun prefillPhone(ad: Ad, metadata: CategoryPostMetadata, isAdEdit: Boolean) {
        if (postConfig.isExtraFieldsVisible) {
            view.hidePhoneField()
        }

        // Only the exact value "optional" sets the helper text; keeping it always shown also needs
        // local drafts enabled.
        if (metadata.phoneSupported == "optional") {
            view.setPhoneHelperText(R.string.Optional)
            if (postConfig.isLocalDraftEnabled) {
                view.setHelperTextAlwaysShown(true)
            }
        }

        // A new ad keeps its own non-empty number, an edited ad keeps its number even when null or
        // empty, and a new ad with a null or empty number leaves phone null; a new ad with an
        // empty number therefore falls back to the saved number, which is also written into the
        // ad.
        var phone: String? = null
        if (!isAdEdit && ad.phoneNumber != null && !ad.phoneNumber.isEmpty()) {
            phone = ad.phoneNumber
        } else if (isAdEdit) {
            phone = ad.phoneNumber
        }

        // A new ad without a number falls back to the saved contact number.
        if (phone == null && !isAdEdit) {
            phone = contactInfo.phoneNumber
            ad.phoneNumber = phone
        }

        // A null number shows as an empty field.
        view.setPhoneText(phone.orEmpty())
    }

    private fun prefillName(ad: Ad, metadata: CategoryPostMetadata) {
        // Any other value leaves the name field visible with no helper text.
        when (metadata.posterContactNameSupported) {
            null, "unsupported" -> view.hideNameField()
            "optional" -> view.setNameHelperText(R.string.Optional)
        }

        val savedDisplayName = contactInfo.displayName
        val posterName = ad.posterContactName

        // A null or empty poster name is replaced by the saved display name in both the ad and the
        // field; otherwise the ad's own name is shown.
        if (TextUtils.isEmpty(posterName)) {
            ad.posterContactName = savedDisplayName
            view.setNameText(savedDisplayName)
        } else {
            view.setNameText(posterName)
        }
    }
}
