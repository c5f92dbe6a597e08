/*
 * Shows a circular profile image with an optional plus badge, loading images through Glide from a
 * URL, a file or the placeholder drawable. The constructor inflates the layout first, then applies
 * the hasPlus and plusBorderColor attributes through the property setters, which restyle the badge
 * views at once. Setting userImageUrl both starts a load and toggles the badge. Each load method
 * clears the image's color filter right after queueing its request.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.glide.RequestListeners
import com.ebay.app.common.utils.SrcAtopColorFilter
import com.ebay.app.common.utils.UrlBuilder
import com.ebay.app.common.utils.ViewUtils
import com.drarotor.android.beta.R
import android.widget.ImageView
import com.ebay.app.common.views.RoundedImageView
import java.io.File

/**
 * A view to allow display and management of a user's profile image.
 */
class UserProfileImageView : FrameLayout {
    /**
     * Both views are looked up on every access and force-unwrapped, so reading them before the
     * layout is inflated throws.
     */
    private val user_profile_image_view_image get() = findViewById<ImageView>(R.id.user_profile_image_view_image)!!
    private val user_profile_image_view_plus get() = findViewById<RoundedImageView>(R.id.user_profile_image_view_plus)!!

    var plusBorderColor: Int = context.resources.getColor(R.color.white)
        set(value) {
            field = value
            user_profile_image_view_plus.setBorderColor(value)

            // Luminance runs from 0 to 1; white (1.0) is at least 0.75 and gets a black icon,
            // while a dark border such as 0.2 gets a white one.
            val colorPropertyLum = ColorUtils.calculateLuminance(value)
            val iconColor = if (colorPropertyLum >= 0.75) R.color.black else R.color.white

            // The icon color is applied as a filter so the badge glyph stays readable against its
            // border and tinted background.
            user_profile_image_view_plus.setColorFilter(SrcAtopColorFilter(context.resources
                    .getColor(iconColor)))
            ViewUtils.tintBackground(user_profile_image_view_plus, value)
        }
    var hasPlus: Boolean = false
        set(value) {
            field = value
            user_profile_image_view_plus.visibility = if (value) View.VISIBLE else View.GONE
        }

    var image: Drawable? = null
        set(value) {
            field = value
            user_profile_image_view_image.setImageDrawable(value)
        }

    var userImageUrl: String? = null
        set(value) {
            // Resolve the image
            field = if (value != null) UrlBuilder(value).getFullUrl() else null
            hasPlus = value == null

            // The request is issued even when field is null, and unlike loadImageUrl it sets no
            // placeholder, listener or cache strategy.
            val imageLoaderOptions = GlideApp.with(context).load(field)
            imageLoaderOptions.circleCrop()
            imageLoaderOptions.into(user_profile_image_view_image)
        }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation must come before the attribute block, because the hasPlus and plusBorderColor
        // setters touch the inflated badge view.
        LayoutInflater.from(context).inflate(R.layout.user_profile_image_view, this, true)

        // Obtain attributes
        val attributeList = context.obtainStyledAttributes(attrs, R.styleable.UserProfileImageView)
        if(attributeList != null) {
            hasPlus = attributeList.getBoolean(R.styleable.UserProfileImageView_hasPlus, false)
            // Without the attribute the border falls back to white, the same as the property's
            // initial value.
            plusBorderColor = attributeList.getColor(R.styleable.UserProfileImageView_plusBorderColor, resources.getColor(R.color.white))

            // Free attributes
            attributeList.recycle()
        }
    }

    /**
     * The placeholder drawable is itself the request model here, so no later image replaces it.
     */
    fun showPlaceholder() {
        val glideRequest = GlideApp.with(context).load(R.drawable.ic_user_profile_image_placeholder)
        glideRequest.circleCrop()
        glideRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        glideRequest.listener(RequestListeners.createListener(user_profile_image_view_image, null)).into(user_profile_image_view_image)

        user_profile_image_view_image.clearColorFilter()
    }

    fun loadImageUrl(url : String?) {
        val glideRequest = GlideApp.with(context).load(url)
        glideRequest.circleCrop()
        glideRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        val listenedRequest = glideRequest.listener(RequestListeners.createListener(user_profile_image_view_image, null))
        // The placeholder shows while the URL loads.
        listenedRequest.placeholder(R.drawable.ic_user_profile_image_placeholder)
        listenedRequest.into(user_profile_image_view_image)

        user_profile_image_view_image.clearColorFilter()
    }

    /**
     * Same request chain as loadImageUrl, but the source is a non-null local file.
     */
    fun loadImageFile(file : File) {
        val glideRequest = GlideApp.with(context).load(file)
        glideRequest.circleCrop()
        glideRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        val listenedRequest = glideRequest.listener(RequestListeners.createListener(user_profile_image_view_image, null))
        listenedRequest.placeholder(R.drawable.ic_user_profile_image_placeholder)
        listenedRequest.into(user_profile_image_view_image)

        user_profile_image_view_image.clearColorFilter()
    }
}
