/*
 * Fills a profile header from presenter calls and fades it as the app bar collapses. The presenter
 * made in createPresenter drives the setter methods. Each setter writes text, icons or visibility
 * into views found by id in the layout inflated at construction. While the window is visible, the
 * view is subscribed to sticky AppBarOffsetEvent posts on the default EventBus. Each event turns
 * the bar's offset into a ratio of the scroll range. That ratio sets the alpha of the text blocks,
 * and the alpha and scale of the profile image, through three RangedInterpolator instances; one of
 * them is reconfigured before each use.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.ebay.app.cache.events.AppBarOffsetEvent
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.RangedInterpolator
import com.ebay.app.common.utils.extensions.changeVisibility
import com.ebay.app.userAccount.views.activation.UserProfilePresenter
import com.drarotor.android.beta.R
import android.widget.RatingBar
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs

/**
 * Profile header shown above an ad list. Its contents fade out and the profile image shrinks
 * as the app bar is scrolled.
 */
class AdListUserProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseUserProfileView(context, attrs, defStyle) {

    /**
     * All four text blocks in onEvent share this interpolator, and each block sets its percents
     * before reading it. After an event it is left with whatever the last block set, which is
     * start 0 and end 0.3.
     */
    private val textInterpolator = RangedInterpolator(0F, 0.2F, 1F, 0F)
    /**
     * This and imageScaleInterpolator are never reconfigured, so the image's fade and shrink
     * always use the ranges given in their constructors.
     */
    private val imageAlphaInterpolator = RangedInterpolator(0.3F, 1F, 1F, 0F)
    private val imageScaleInterpolator = RangedInterpolator(0.35F, 0.65F, 1F, 0F)

    /**
     * Every getter here runs findViewById again on each access and throws NullPointerException
     * through !! if the inflated layout has no view with that id. None may be read before init has
     * inflated the layout.
     */
    private val userProfileImage get() = findViewById<UserProfileImageView>(R.id.userProfileImage)!!
    private val userProfileNameView get() = findViewById<TextView>(R.id.userProfileNameView)!!
    private val userProfileVerifiedView get() = findViewById<ProfileDescriptorView>(R.id.userProfileVerifiedView)!!
    private val userProfileSingleVerifiedTextView get() = findViewById<ProfileDescriptorView>(R.id.userProfileSingleVerifiedTextView)!!
    private val userProfileSingleVerifiedIconView get() = findViewById<View>(R.id.userProfileSingleVerifiedIconView)!!
    private val userProfileReplyRateView get() = findViewById<TextView>(R.id.userProfileReplyRateView)!!
    private val userProfileReplyTimeView get() = findViewById<TextView>(R.id.userProfileReplyTimeView)!!
    private val userProfileRatingBarView get() = findViewById<RatingBar>(R.id.userProfileRatingBarView)!!
    private val userProfileRatingsNumberView get() = findViewById<TextView>(R.id.userProfileRatingsNumberView)!!
    private val userProfileRatingContainerView get() = findViewById<View>(R.id.userProfileRatingContainerView)!!
    private val userProfileMemberSinceView get() = findViewById<TextView>(R.id.userProfileMemberSinceView)!!
    private val userProfileDescriptorContainerView get() = findViewById<View>(R.id.userProfileDescriptorContainerView)!!
    private val userProfileCompleteProfileNudgeView get() = findViewById<CompleteProfileNudgeView>(R.id.userProfileCompleteProfileNudgeView)!!
    private val userProfileUpdateNudgeDividerView get() = findViewById<View>(R.id.userProfileUpdateNudgeDividerView)!!
    private val userProfileSignInSuggestionView get() = findViewById<TextView>(R.id.userProfileSignInSuggestionView)!!
    private val userProfileSignInButton get() = findViewById<View>(R.id.userProfileSignInButton)!!
    private val user_profile_descriptor_divider_1 get() = findViewById<View>(R.id.user_profile_descriptor_divider_1)!!
    private val user_profile_descriptor_divider_2 get() = findViewById<View>(R.id.user_profile_descriptor_divider_2)!!

    init {
        // Attaches the layout's views as children of this view (attachToRoot is true), which is
        // what lets the id getters above resolve.
        LayoutInflater.from(context).inflate(R.layout.ad_list_user_profile, this, true)
    }

    /**
     * loadProfile casts presenter to UserProfilePresenter, so this must keep creating that
     * type or the cast throws.
     */
    override fun createPresenter() {
        presenter = UserProfilePresenter(this)
    }

    fun clearImageClickListener() {
        userProfileImage.setOnClickListener(null)
    }

    fun setName(name: String, visibility: Int) {
        userProfileNameView.text = name
        userProfileNameView.visibility = visibility
    }

    fun setVerifiedDescriptor(verifiedText: String, verifiedIcon1: Drawable?, verifiedIcon2: Drawable?, verifiedIcon3: Drawable?, verifiedIcon4: Drawable?, visibility: Int) {
        userProfileVerifiedView.text = verifiedText
        userProfileVerifiedView.textIcon1 = verifiedIcon1
        userProfileVerifiedView.textIcon2 = verifiedIcon2
        userProfileVerifiedView.textIcon3 = verifiedIcon3
        userProfileVerifiedView.textIcon4 = verifiedIcon4
        userProfileVerifiedView.visibility = visibility
    }

    fun setReplyRate(replyRateText: String, visibility: Int) {
        userProfileReplyRateView.text = replyRateText
        userProfileReplyRateView.visibility = visibility
    }

    fun setReplyTime(replyTimeText: String, visibility: Int) {
        userProfileReplyTimeView.text = replyTimeText
        userProfileReplyTimeView.visibility = visibility
    }

    fun hideRatings() {
        // Hides only the bar and the count; the rating container keeps its visibility, and onEvent
        // still drives its alpha.
        userProfileRatingBarView.changeVisibility(false)
        userProfileRatingsNumberView.changeVisibility(false)
    }

    fun loadProfile() {
        (presenter as UserProfilePresenter).loadProfile()
    }

    /**
     * Sticky, so registering in onWindowVisibilityChanged delivers the last posted offset at once
     * and restores the fade state when the window becomes visible again.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: AppBarOffsetEvent) {
        // A zero scroll range is skipped so the ratio never divides by zero. An offset of exactly
        // 0 is also skipped while the window lacks focus, which leaves the current alpha and scale
        // as they were.
        if (event.totalScrollRange > 0 && (event.verticalOffset != 0 || hasWindowFocus())) {
            // The sign of the offset is dropped. Example: an offset of -150 with a range of 300
            // gives a ratio of 0.5.
            val verticalOffsetRatio = abs(event.verticalOffset.toFloat()) / event.totalScrollRange
            // Order matters here, because each block configures the shared textInterpolator just
            // before reading it. The start/end percents are 0.4–0.7 for the name, 0.3–0.6 for
            // member-since, 0.3–0.4 for ratings and 0.0–0.3 for descriptors.
            userProfileNameView.alpha = textInterpolator.apply {
                setStartPercent(0.4F)
                setEndPercent(0.7F)
            }.getInterpolation(verticalOffsetRatio)
            userProfileMemberSinceView.alpha = textInterpolator.apply {
                setStartPercent(0.3F)
                setEndPercent(0.6F)
            }.getInterpolation(verticalOffsetRatio)
            // Sets only the end percent, so this block reuses the 0.3 start set just above for
            // member-since. Moving or changing that block would change this range too.
            userProfileRatingContainerView.alpha = textInterpolator.apply {
                setEndPercent(0.4F)
            }.getInterpolation(verticalOffsetRatio)
            userProfileDescriptorContainerView.alpha = textInterpolator.apply {
                setStartPercent(0.0F)
                setEndPercent(0.3F)
            }.getInterpolation(verticalOffsetRatio)

            userProfileImage.alpha = imageAlphaInterpolator.getInterpolation(verticalOffsetRatio)
            // The same factor goes to both axes, so the image shrinks without distortion.
            val imageScale = imageScaleInterpolator.getInterpolation(verticalOffsetRatio)
            userProfileImage.scaleX = imageScale
            userProfileImage.scaleY = imageScale
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Registration follows window visibility. Checking isRegistered first avoids the exception
        // EventBus raises on a duplicate register.
        if (visibility == View.VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            // Any visibility other than VISIBLE unregisters, so no offsets arrive while the window
            // is hidden.
            EventBus.getDefault().unregister(this)
        }
    }

    fun setAd(ad: Ad) {
        // Goes through the presenter held by the base class without the cast that loadProfile
        // needs.
        presenter.setAd(ad)
    }

    fun setMemberSince(memberSince: String, visibility: Int) {
        userProfileMemberSinceView.text = memberSince
        userProfileMemberSinceView.visibility = visibility
    }

    fun setDescriptorContainerVisibility(visibility: Int) {
        userProfileDescriptorContainerView.visibility = visibility
    }

    fun setDescriptorDivider1Visibility(visibility: Int) {
        user_profile_descriptor_divider_1.visibility = visibility
    }

    fun setDescriptorDivider2Visibility(visibility: Int) {
        user_profile_descriptor_divider_2.visibility = visibility
    }

    /**
     * Same effect as setUserImagePlus; both set the image's hasPlus flag.
     */
    fun setHasPlus(hasPlus: Boolean) {
        userProfileImage.hasPlus = hasPlus
    }

    fun setImageClickListener(listener: View.OnClickListener) {
        userProfileImage.setOnClickListener(listener)
    }

    fun setUserIcon(icon: Drawable) {
        userProfileImage.image = icon
    }

    fun setUserId(userId: String) {
        // Hands the id to the base-class presenter's loadUser, with no cast.
        presenter.loadUser(userId)
    }

    fun setUserImagePlus(isPlusUser: Boolean) {
        userProfileImage.hasPlus = isPlusUser
    }

    fun setUserImageUrl(imageUrl: String) {
        userProfileImage.userImageUrl = imageUrl
    }

    fun showSignInSuggestion(text: String, visibility: Int) {
        // Showing the suggestion hides the name, member-since, single-verified and profile-nudge
        // views. Hiding it restores none of them, so callers must set those again through their
        // own setters.
        if (visibility == View.VISIBLE) {
            userProfileNameView.visibility = View.GONE
            userProfileMemberSinceView.visibility = View.GONE
            userProfileSingleVerifiedIconView.visibility = View.GONE
            userProfileSingleVerifiedTextView.visibility = View.GONE
            userProfileUpdateNudgeDividerView.visibility = View.GONE
            userProfileCompleteProfileNudgeView.visibility = View.GONE
        }

        userProfileSignInSuggestionView.text = text
        userProfileSignInSuggestionView.visibility = visibility

        userProfileSignInButton.visibility = visibility
        // A new listener is attached on every call, whatever the visibility, and replaces any
        // earlier one.
        userProfileSignInButton.setOnClickListener(SignInClickListener(this))
    }

    fun showRatings(ratingValue: Float, ratings: Int) {
        // ratings is both the plural quantity and the format argument. In English, for example, 1
        // picks the singular string and 5 picks the plural one with 5 filled in.
        userProfileRatingsNumberView.text = userProfileRatingsNumberView.resources.getQuantityString(R.plurals.user_profile_ratings_count, ratings, ratings)
        userProfileRatingsNumberView.changeVisibility(true)

        userProfileRatingBarView.rating = ratingValue
        userProfileRatingBarView.changeVisibility(true)
    }

    /**
     * The text and the icon view always get the same visibility.
     */
    fun setSingleVerified(text: String, verifiedIcon1: Drawable?, verifiedIcon2: Drawable?, verifiedIcon3: Drawable?, verifiedIcon4: Drawable?, visibility: Int) {
        userProfileSingleVerifiedTextView.text = text
        userProfileSingleVerifiedTextView.textIcon1 = verifiedIcon1
        userProfileSingleVerifiedTextView.textIcon2 = verifiedIcon2
        userProfileSingleVerifiedTextView.textIcon3 = verifiedIcon3
        userProfileSingleVerifiedTextView.textIcon4 = verifiedIcon4
        userProfileSingleVerifiedTextView.visibility = visibility
        userProfileSingleVerifiedIconView.visibility = visibility
    }

    /**
     * The divider and the nudge share one visibility. A null listener removes any earlier click
     * listener from the nudge.
     */
    fun setCompleteProfileNudge(progress: Int, visibility: Int, clickListener: View.OnClickListener?) {
        userProfileUpdateNudgeDividerView.visibility = visibility
        userProfileCompleteProfileNudgeView.progress = progress
        userProfileCompleteProfileNudgeView.visibility = visibility
        userProfileCompleteProfileNudgeView.setOnClickListener(clickListener)
    }
}
