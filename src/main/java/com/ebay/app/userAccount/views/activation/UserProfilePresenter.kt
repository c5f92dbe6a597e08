package com.ebay.app.userAccount.views.activation

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import com.ebay.app.cache.sync.UserProfileRepository
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.NetworkChecker
import com.ebay.app.common.utils.ResourceProvider
import com.ebay.app.myAds.repositories.MyAdsRepository
import com.ebay.app.p2pfunding.paypal.P2pPaymentConfig
import com.ebay.app.userAccount.SellerResponseFormatter
import com.ebay.app.userAccount.UserManager
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity
import com.ebay.app.userAccount.views.AdListUserProfileView
import com.drarotor.android.beta.R

/**
 * This presenter will manage the [AdListUserProfileView] to display a user profile
 * based on a variety of Ad and user data. All updates pass through this presenter.
 */
class UserProfilePresenter(
    view: AdListUserProfileView,
    userProfileRepository: UserProfileRepository,
    userManager: UserManager,
    resourceRetriever: ResourceProvider,
    userProfileStringFormatter: SellerResponseFormatter,
    appConfig: DefaultAppConfig,
    paymentConfig: P2pPaymentConfig,
    private val myAdsRepository: MyAdsRepository,
    contextUtils: NetworkChecker) : BaseProfilePresenter<AdListUserProfileView>(
    view, null, resourceRetriever, userProfileStringFormatter, userProfileRepository, appConfig,
    paymentConfig, userManager, contextUtils) {
    /***
     * The [AdUpdateListener] is notified of [MyAdsRepository] changes
     * by reloading the content of the header.
     */
    private val adUpdateListener = AdUpdateListener(this)
    /**
     * True if user ratings have been shown and tracked or false otherwise.
     */
    private var ratingsTracked = false

    /**
     * Wires the presenter to the shared singleton repositories and configs.
     */
    constructor(view: AdListUserProfileView) : this(view, UserProfileRepository.getInstance(),
        UserManager.getInstance(), DefaultAppInstance.getInstance(), SellerResponseFormatter(),
        DefaultAppConfig.getInstance(),
        P2pPaymentConfig.get(),
        MyAdsRepository.getInstance(),
        NetworkChecker())

    private val userImageUrl: String?
        get() {
            val profile = this.profile ?: return null
            // Priority: the CAS VIP logo, then profileImage, then a non-empty profileImageUrl. It
            // is null when there is no profile.
            return when {
                isCasAdWithVipLogo -> profile.casVipLogoURL
                profile.profileImage != null -> profile.profileImage.toString()
                !TextUtils.isEmpty(profile.profileImageUrl) -> profile.profileImageUrl
                else -> null
            }
        }

    private val hasVerifiedLogin: Boolean
        get() = canAcceptPaypal() || isP2pLinked

    private val hasUserImageUrl: Boolean
        get() {
            val url = userImageUrl
            // Both null and empty count as having no image here.
            return !url.isNullOrEmpty()
        }

    private val hasResponseRate: Boolean
        get() = this.profile?.getResponseRate()?.let { it > 0 } ?: false

    private val hasResponseTimeText: Boolean
        get() = !TextUtils.isEmpty(responseTimeText)

    private fun updateRatingsVisibility() = view.setCompleteProfileNudge(0, View.GONE, null)

    private val isCasAdWithVipLogo: Boolean
        get() {
            // True only for CAS ads whose profile carries a VIP logo URL.
            return if (ad?.isCASAd() == true && this.profile.casVipLogoURL != null) true
            else false
        }

    private val isFacebookLinked: Boolean
        get() {
            // Social links are reported only to logged-out viewers or on someone else's profile.
            // Your own profile never reports them. Provider names are lowercased before
            // comparison, so "Facebook" matches.
            if (!userManager.isLoggedIn || !isCurrentUserProfile) {
                this.profile?.socialProviders?.let { if (it.any { it.toLowerCase().equals(PROVIDER_FACEBOOK) }) return true }
            }
            return false
        }

    private val isGoogleLinked: Boolean
        get() {
            if (!userManager.isLoggedIn || !isCurrentUserProfile) {
                this.profile?.socialProviders?.let { if (it.any { it.toLowerCase().equals(PROVIDER_GOOGLE) }) return true }
            }
            return false
        }

    private val isNotLoggedIn: Boolean
        get() = !userManager.isLoggedIn

    private val isSocialLinked: Boolean
        get() = isGoogleLinked || isFacebookLinked

    private val isCurrentUserProfile: Boolean
        get() {
            val userId = resolveUserId()
            // A null user id never counts as the current user's profile.
            return userId != null && userId == userManager.userId
        }

    /**
     * True if this is the current user's own profile without an image
     * while [MyAdsRepository] holds at least one ad.
     *
     * @return true if the a call to add a photo should be shown or false.
     */
    private val shouldShowAddPhoto: Boolean
        get() = isCurrentUserProfile && userImageUrl == null && myAdsRepository.currentSize >= 1

    private val isOwnProfileWithImage: Boolean
        get() = isCurrentUserProfile && userImageUrl != null

    internal fun openImageSourceDialog() {
        // Does nothing when editing is disabled. The extra makes the editor open straight into the
        // image source dialog.
        if (config.isEditEnabled) {
            val builder = AnalyticsBuilder()
            builder.withCategory("EditProfile")
            builder.sendEvent("ProfilePhotoEditBegin")

            val intent = Intent(view.context, EditUserProfileActivity::class.java)
            intent.putExtra("StartSelectImageSourceDialog", true)
            view.context.startActivity(intent)
        }
    }

    internal fun openEditProfile() {
        if (config.isEditEnabled) {
            val intent = Intent(view.context, EditUserProfileActivity::class.java)
            view.context.startActivity(intent)
        }
    }

    private fun updateUserImage() {
        // Determine state of user image
        val userImageUrl = userImageUrl
        // Branch order matters. Your own profile with an image gets the edit listener. Without an
        // image and with plus enabled, it gets the plus badge and the image picker. Without plus,
        // it gets only the edit listener and no image. Other profiles only show an image if one
        // exists.
        if (isCurrentUserProfile && userImageUrl != null) {
            view.setImageClickListener(EditProfileClickListener(this))
            view.setUserImagePlus(false)
            view.setUserImageUrl(userImageUrl)
        } else if (isCurrentUserProfile && userImageUrl == null && config.isPlusEnabled()) {
            view.setUserImagePlus(true)
            view.setImageClickListener(SelectImageClickListener(this))
        } else if (isCurrentUserProfile && !config.isPlusEnabled()) {
            view.setImageClickListener(ProfileEditClickListener(this))
        } else if (userImageUrl != null) {
            view.setUserImagePlus(false)
            view.setUserImageUrl(userImageUrl)
        } else {
            view.setUserImagePlus(false)
        }
    }

    /**
     * This will display an add photo nudge to the user.
     */
    private fun showAddPhotoPrompt() =  view.setCompleteProfileNudge(2, View.VISIBLE, AdsEditClickListener(this))

    /**
     * This will track that the user's ratings have been shown to reduce duplicate
     * tracking events.
     *
     */
    private fun trackRatingsShown() {
        // The flag is set once per presenter, so repeated refreshes track the ratings at most
        // once.
        if (!ratingsTracked) {
            val builder = AnalyticsBuilder()
            builder.withCategory("ResultsSeller")
            builder.sendEvent("UserRatingShown")
            ratingsTracked = true
        }
    }

    /**
     * Update the user's action areas based on their relationship to
     * the profile content.
     */
    private fun updateActions() = when {
        // Only your own profile, with plus enabled, no image and at least one ad gets the
        // add-photo nudge. Every other case hides the nudge.
        isNotLoggedIn -> updateRatingsVisibility()
        hasNoPlusAccess() -> updateRatingsVisibility()
        isOwnProfileWithImage -> updateRatingsVisibility()
        shouldShowAddPhoto -> showAddPhotoPrompt()
        else -> updateRatingsVisibility()
    }

    /**
     * This will display the user's member since details based on their
     * profile data if it exists. Otherwise the label is hidden.
     */
    private fun updateUserLabel() {
        val memberSince = formattedRegistrationDate
        if (memberSince == null) {
            // With no registration date, the label is emptied and removed from the layout.
            view.setMemberSince("", View.GONE)
        } else {
            view.setMemberSince(memberSince, View.VISIBLE)
        }
    }

    /**
     * Update the display name of the profile header.
     *
     */
    private fun updateDisplayName() {
        val displayName = displayName
        view.setName(displayName, View.VISIBLE)
    }

    /**
     * This will generate and display the appropriate descriptors based
     * on the data supplied by the user's login attributes, Ad Response Rate
     * and Reply Time.
     *
     */
    private fun updateDescriptors() {
        val hasReplyTime = hasResponseTimeText
        val hasResponseRate = hasResponseRate
        // Gather additional flags
        val isSocialLogin = isSocialLinked
        val isConfirmed = hasVerifiedLogin
        val isScamWarning = shouldHideRating()
        // Determine which visibility rules to apply based on number
        // of items to be displayed.
        if (hasReplyTime || hasResponseRate) {
            view.setDescriptorContainerVisibility(View.VISIBLE)
            view.setSingleVerified("", null, null, null, null, View.GONE)
            updateDescriptorRows(hasReplyTime, hasResponseRate, isSocialLogin, isConfirmed, isScamWarning)
        } else {
            view.setDescriptorContainerVisibility(View.GONE)
            // Without a profile, the single line is left untouched.
            if (this.profile != null) {
                val defaultMessage = if (isSocialLogin) socialProviderName else resources.getString(R.string.ConfirmedEmail)
                val paypalLogo = if (isConfirmed) paypalLogo else null
                view.setSingleVerified(defaultMessage, paypalLogo, null, null, null, View.VISIBLE)
            }
        }
    }

    /**
     * Update the user's ad ratings if any exist.
     */
    private fun updateRatings() {
        val ratings = this.profile?.userRatings
        // A total of 0 hides the ratings even when an average exists.
        if (ratings != null && ratings.ratingCounts.total > 0) {
            view.showRatings(ratings.averageRating, ratings.ratingCounts.total)
            trackRatingsShown()
        } else {
            view.hideRatings()
        }
    }

    private fun updateHeader() {
        // Set default placeholder
        val defaultImage = defaultUserImagePlaceholder()
        // The placeholder goes in first and stays until updateUserImage sets a URL.
        view.setUserIcon(defaultImage)
        // Show plus only when there is no user image
        view.setHasPlus(config.isPlusEnabled() && !hasUserImageUrl)
        updateUserImage()
    }

    override fun refreshContent() {
        // The header runs before actions, so the image click listener and the plus state are
        // settled before the nudge is chosen.
        updateHeader()
        updateDisplayName()
        updateUserLabel()
        updateRatings()
        updateDescriptors()
        updateActions()
    }

    private fun hasNoPlusAccess(): Boolean {
        return !config.isPlusEnabled()
    }

    /**
     * Combine the specified attributes into a string to be displayed to the
     * user as descriptors.
     *
     * @param isSocial      True if the user is connected to their social profile.
     * @param isScamWarning True to add the SMS response descriptor.
     * @return the formatted descriptor text for the specified values.
     */
    private fun buildDescriptorText(isSocial: Boolean, isScamWarning: Boolean): String {
        val builder = StringBuilder()
        // Verified or scam-warned users get Email, others ConfirmedEmail. For example, an
        // unverified Facebook user gets the ConfirmedEmail text + ", Facebook".
        builder.append(resources.getString(if (isScamWarning || hasVerifiedLogin) R.string.Email else R.string.ConfirmedEmail))
        // add additional app specific descriptors
        if (isScamWarning) builder.append(", ").append(resources.getString(R.string.RespondSMS))
        if (isSocial) builder.append(", ").append(socialProviderName)
        return builder.toString()
    }

    private fun defaultUserImagePlaceholder() =
        resources.getDrawable(R.drawable.ic_user_profile_image_placeholder)

    private val paypalLogo: Drawable?
        get() = resources.getDrawable(R.drawable.ic_paypal_logo_long)

    /**
     * Update the appropriate descriptor rows based on the arguments provided.
     *
     * @param hasReplyTime        True if the reply time exists or false otherwise.
     * @param hasResponseRate     True if the response rate exists or false otherwise.
     * @param isSocialLinked      True if the user is connected to their social profile.
     * @param isK2KEnabled        True if the PayPal logo should be shown or false otherwise.
     * @param isUnverifiedContract True to add the SMS response descriptor.
     */
    private fun updateDescriptorRows(hasReplyTime: Boolean, hasResponseRate: Boolean, isSocialLinked: Boolean,
                                     isK2KEnabled: Boolean, isUnverifiedContract: Boolean) {
        // Apply to the top half
        if (hasReplyTime) {
            val responseTime = responseTimeText
            view.setReplyTime(responseTime, View.VISIBLE)
            // Each divider follows the visibility of its row.
            view.setDescriptorDivider1Visibility(View.VISIBLE)
        } else {
            view.setReplyTime("", View.GONE)
            view.setDescriptorDivider1Visibility(View.GONE)
        }
        // Apply to the central (bottom)
        if (hasResponseRate) {
            val responseRate = formattedResponseRate
            view.setReplyRate(responseRate, View.VISIBLE)
            view.setDescriptorDivider2Visibility(View.VISIBLE)
        } else {
            view.setReplyRate("", View.GONE)
            view.setDescriptorDivider2Visibility(View.GONE)
        }
        // Apply to bottom
        val defaultMessage = buildDescriptorText(isSocialLinked, isUnverifiedContract)
        val logo = if (isK2KEnabled) paypalLogo else null
        view.setVerifiedDescriptor(defaultMessage, logo, null, null, null, View.VISIBLE)

    }

    private val socialProviderName: String
        get() = when {
            // Facebook wins when both are linked. It is empty when neither is.
            isFacebookLinked -> "Facebook"
            isGoogleLinked -> "Google"
            else -> ""
        }

    override fun onStart() {
        // The listener is added only for your own profile with no ad. onStop removes it in every
        // case.
        if (ad == null && isCurrentUserProfile) {
            myAdsRepository.addAdUpdatedListener(adUpdateListener)
        }
    }

    override fun onStop() {
        myAdsRepository.removeAdUpdatedListener(adUpdateListener)
    }

    /**
     * Shows a sign-in suggestion to logged-out users, or loads the current
     * user's profile information into the profile header.
     */
    fun loadProfile() {
        if (!userManager.isLoggedIn) {
            // Logged-out users get an empty profile and a sign-in prompt naming the app, with no
            // plus badge and no image click.
            setProfile(null)
            val appName = resources.getString(R.string.app_name)
            view.showSignInSuggestion(resources.getString(R.string.SignInToGetTheMost, appName), View.VISIBLE)
            view.setUserImagePlus( false )
            view.clearImageClickListener()
        } else {
            view.showSignInSuggestion("", View.GONE)
            // Load current user information
            if (ad == null) {
                // Own-profile loading applies only when no ad is set.
                myAdsRepository.addAdUpdatedListener(adUpdateListener)
                loadCurrentUser(profileRepository)
            }
        }
    }

    private fun shouldHideRating(): Boolean {
        // Always false, so the SMS descriptor is never added.
        return false
    }

    companion object {
        // Social provider names expected in profile
        private const val PROVIDER_FACEBOOK = "facebook"
        private const val PROVIDER_GOOGLE = "google"
    }
}
