/*
 * Shows the ad poster's profile in Ad Details: name, avatar, ratings, ad count, member-since date,
 * response time, and PayPal and verification badges. An AdDetailsUserProfilePresenter, created in
 * createPresenter, fills it in through the set/show and hide methods, each of which updates one
 * group of child views. A click on the profile container goes to RelatedAdsClickListener, which
 * reaches the presenter through profilePresenter. fadeIn makes the view visible and animates its
 * alpha up to 1, while hasFadedIn, cleared by FadeInEndListener when the animation ends, decides
 * whether setAlpha calls are applied.
 */
package com.ebay.app.common.adDetails.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ebay.app.common.adDetails.views.sections.AdDetailsUserProfilePresenter
import com.ebay.app.common.utils.extensions.changeVisibility
import com.ebay.app.common.utils.extensions.setStartDrawableId
import com.ebay.app.userAccount.views.BaseUserProfileView
import com.drarotor.android.beta.R
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

class AdDetailsUserProfileView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseUserProfileView(
    context,
    attributeSet,
    defStyleAttr
) {
    /**
     * Each child view is looked up lazily on first access, so none may be read before init has
     * inflated the layout.
     */
    private val paypalLinkedLogoView: View by view<View>(R.id.paypalLinkedLogoView)
    private val profileContainerView: View by view<View>(R.id.profileContainerView)
    private val profileImageView: ImageView by view<ImageView>(R.id.profileImageView)
    private val responseTimeDividerView: View by view<View>(R.id.responseTimeDividerView)
    private val userAdCountView: TextView by view<TextView>(R.id.userAdCountView)
    private val userProfileMemberSinceView: TextView by view<TextView>(R.id.userProfileMemberSinceView)
    private val userProfileNameView: TextView by view<TextView>(R.id.userProfileNameView)
    private val userProfileRatingBarView: RatingBar by view<RatingBar>(R.id.userProfileRatingBarView)
    private val userProfileRatingsNumberView: TextView by view<TextView>(R.id.userProfileRatingsNumberView)
    private val userResponseTimeIconView: View by view<View>(R.id.userResponseTimeIconView)
    private val userResponseTimeLayout: View by view<View>(R.id.userResponseTimeLayout)
    private val userResponseTimeTextView: TextView by view<TextView>(R.id.userResponseTimeTextView)
    private val verificationView: TextView by view<TextView>(R.id.verificationView)

    /**
     * The lookup runs once per property, and the !! throws if the id is missing from the inflated
     * layout.
     */
    private fun <T : View> view(id: Int) = lazy { findViewById<T>(id)!! }

    // Set while the fade-in animation runs; outside alpha changes are ignored meanwhile
    internal var hasFadedIn = false

    /** Presenter of this view, for listeners outside the view's class hierarchy. */
    internal val profilePresenter: AdDetailsUserProfilePresenter get() = presenter as AdDetailsUserProfilePresenter

    /**
     * The layout must be inflated before the click listener is attached, because reading
     * profileContainerView triggers its findViewById lookup.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.ad_details_user_profile, this, true)
        profileContainerView.setOnClickListener(RelatedAdsClickListener(this))
    }

    /**
     * profilePresenter casts presenter to AdDetailsUserProfilePresenter, so that cast depends on
     * this assignment.
     */
    override fun createPresenter() {
        presenter = AdDetailsUserProfilePresenter(this)
    }

    fun setVerificationText(verificationText: String) {
        verificationView.text = verificationText
        verificationView.changeVisibility(true)
    }

    /**
     * Visibility is set on every call, but the animation starts only while hasFadedIn is false, so
     * repeated calls during a fade start no second animator.
     */
    fun fadeIn() {
        this.changeVisibility(true)
        if (!hasFadedIn) {
            hasFadedIn = true
            // The animation starts from the current alpha, so a view at 0.3 goes from 0.3 to 1
            // after a 500 ms delay.
            val anim: ValueAnimator = ValueAnimator.ofFloat(this.alpha, 1f)
            anim.startDelay = 500
            anim.addUpdateListener(FadeInUpdateListener(this))
            anim.addListener(FadeInEndListener(this))
            anim.start()
        }
    }

    fun hideUserAdCount() {
        userAdCountView.changeVisibility(false)
    }

    fun hideMemberSince() {
        userProfileMemberSinceView.changeVisibility(false)
    }

    fun hidePaypalLogo() {
        paypalLinkedLogoView.changeVisibility(false)
    }

    /**
     * The name is set to INVISIBLE directly instead of going through changeVisibility like the
     * other hide methods.
     */
    fun hideUserProfileName() {
        userProfileNameView.visibility = INVISIBLE
    }

    fun hideRatings() {
        userProfileRatingBarView.changeVisibility(false)
        userProfileRatingsNumberView.changeVisibility(false)
    }

    /**
     * These are the same four views that showResponseTime makes visible, so the two calls undo
     * each other.
     */
    fun hideResponseTime() {
        userResponseTimeLayout.changeVisibility(false)
        userResponseTimeIconView.changeVisibility(false)
        userResponseTimeTextView.changeVisibility(false)
        responseTimeDividerView.changeVisibility(false)
    }

    fun hideVerification() {
        verificationView.changeVisibility(false)
    }

    fun setPlaceholderImage() {
        loadAvatar(
            profileImageView,
            R.drawable.ic_user_profile_image_placeholder
        )
    }

    /**
     * The count text comes from the base class's formatAdsCount and is shown only after it has
     * been set.
     */
    fun setUserAdCount(count: Int) {
        val numberOfAds = formatAdsCount(count)
        userAdCountView.text = numberOfAds
        userAdCountView.changeVisibility(true)
    }

    fun showPaypalLogo() {
        paypalLinkedLogoView.changeVisibility(true)
    }

    fun showEmailVerifiedIcon() {
        verificationView.setStartDrawableId(getEmailVerifiedDrawableResId())
    }

    fun showPaypalVerifiedIcon() {
        verificationView.setStartDrawableId(getPaypalDrawableResId())
    }

    /**
     * Alpha changes are dropped while the view is not VISIBLE or while hasFadedIn is true.
     */
    override fun setAlpha(alpha: Float) {
        if (visibility == VISIBLE && !hasFadedIn) {
            super.setAlpha(alpha)
        }
    }

    fun setDisplayName(displayName: String) {
        userProfileNameView.text = displayName
        userProfileNameView.changeVisibility(true)
    }

    /**
     * count both picks the plural form and fills the format argument, so a count of 1 selects the
     * singular string with 1 inserted.
     */
    fun setRatings(rating: Float, count: Int) {
        userProfileRatingsNumberView.text = userProfileRatingsNumberView.resources
            .getQuantityString(
                R.plurals.user_profile_ratings_count, count, count
            )
        userProfileRatingsNumberView.changeVisibility(true)
        userProfileRatingBarView.rating = rating
        userProfileRatingBarView.changeVisibility(true)
    }

    fun setMemberSince(memberSinceText: String) {
        userProfileMemberSinceView.text = memberSinceText
        userProfileMemberSinceView.changeVisibility(true)
    }

    fun showResponseTime(userResponseTimeText: String) {
        userResponseTimeTextView.text = userResponseTimeText
        userResponseTimeTextView.changeVisibility(true)
        userResponseTimeLayout.changeVisibility(true)
        userResponseTimeIconView.changeVisibility(true)
        responseTimeDividerView.changeVisibility(true)
    }
}
