/*
 * Builds the welcome notification entirely in code. Init adds one vertical layout, and each getter
 * constructs a fresh child view for the header, message and preview. Styles and images come from
 * the shared NotificationCenter provider and are captured in fields before init runs. Sizes come
 * from dimension resources converted by dimenToPixels. The date view gets no text here; it is
 * reachable through date.
 */
package com.belrevex.notificationCenter.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.NestedScrollView
import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.config.NotificationCenterWelcomeNotificationStyle
import com.belrevex.notificationCenter.config.NotificationStyle
import com.belrevex.notificationCenter.extensions.dimenToPixels

/**
 * Scrollable welcome notification: a header with logo, title and date,
 * followed by a message and a preview image.
 */
internal class WelcomeNotificationView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * These fields sit above init because Kotlin runs initializers and init blocks in source
     * order. That way they are set before the getters called from init read them; placed below
     * init, they would still be null there.
     */
    private val styles: NotificationStyle = NotificationCenter.instance.provider.notificationCenterStyle.notificationStyle
    private val images: NotificationCenterWelcomeNotificationStyle = NotificationCenter.instance.provider.notificationCenterStyle.welcomeNotificationStyle
    /**
     * headerLayout's getter assigns this field, so it points at the date view of the last header
     * built. In init, that is the header that gets attached.
     */
    lateinit var date: TextView

    init {
        id = R.id.nc_welcome_notification_root_scroll_view
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // NestedScrollView accepts only one direct child, so all the content goes inside a single
        // LinearLayout.
        addView(rootScrollLayout)
    }

    /**
     * This is a computed getter, not a stored property: every read builds a new view tree, and
     * init reads it once.
     */
    private val rootScrollLayout: LinearLayout
        get() {
            val linearLayout = LinearLayout(context)
            linearLayout.id = R.id.nc_welcome_notification_root_layout
            linearLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            linearLayout.orientation = LinearLayout.VERTICAL
            // The order of the addView calls sets the order on screen: header on top, then
            // message, then preview.
            linearLayout.addView(headerLayout)
            linearLayout.addView(messageTextView)
            linearLayout.addView(previewImageView)
            return linearLayout
        }

    private val headerLayout: LinearLayout
        get() {
            val linearLayout = LinearLayout(context)
            linearLayout.id = R.id.nc_welcome_notification_header_layout
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val paddingH = linearLayout.dimenToPixels(R.dimen.notification_center_welcome_header_padding_horizontal)
            val paddingV = linearLayout.dimenToPixels(R.dimen.notification_center_welcome_header_padding_vertical)
            linearLayout.setPadding(paddingH, paddingV, paddingH, paddingV)
            linearLayout.layoutParams = layoutParams
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.addView(logoImageView)
            linearLayout.addView(titleTextView)
            date = dateTextView
            linearLayout.addView(date)
            return linearLayout
        }

    private val logoImageView: ImageView
        get() {
            val imageView = ImageView(context)
            imageView.id = R.id.nc_welcome_notification_logo_image_view
            val sizePixels = imageView.dimenToPixels(R.dimen.notification_center_preview_size)
            // The logo gets a square the size of the preview dimension; CENTER_CROP scales it to
            // fill that square and trims any overflow.
            imageView.layoutParams = LayoutParams(sizePixels, sizePixels)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageResource(images.logo)
            return imageView
        }

    private val titleTextView: TextView
        get() {
            // The theme wrapper makes the style's attributes this TextView's defaults. The
            // explicit setTextSize below overrides any size the style sets.
            val textView = TextView(ContextThemeWrapper(context, styles.titleStyle))
            textView.id = R.id.nc_welcome_notification_title_text_view
            // Width 0 with weight 1 gives the title all the width left over after the logo and the
            // date. For example, 300 px inside the header padding, less a 40 px logo and a 60 px
            // date, leaves 200 px.
            val linearLayoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
            linearLayoutParams.weight = 1.0f
            val titlePadding = textView.dimenToPixels(R.dimen.notification_center_welcome_title_padding)
            textView.setPadding(titlePadding, 0, titlePadding, 0)
            textView.layoutParams = linearLayoutParams
            // dimenToPixels yields pixels, so COMPLEX_UNIT_PX avoids the sp scaling that the
            // one-argument setTextSize would apply.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.dimenToPixels(R.dimen.notification_center_welcome_title_size).toFloat())
            textView.setText(R.string.notification_center_welcome_notification_title)
            return textView
        }

    private val dateTextView: TextView
        get() {
            // Uses the subtitle style with a wrap-content width, so next to the weighted title the
            // date keeps its natural width at the end of the row.
            val textView = TextView(ContextThemeWrapper(context, styles.subtitleStyle))
            textView.id = R.id.nc_welcome_notification_date_text_view
            textView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.dimenToPixels(R.dimen.notification_center_welcome_date_size).toFloat())
            return textView
        }

    private val messageTextView: TextView
        get() {
            val textView = TextView(ContextThemeWrapper(context, styles.bodyStyle))
            textView.id = R.id.nc_welcome_notification_message_text_view
            val messageLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val messagePadding = textView.dimenToPixels(R.dimen.notification_center_welcome_message_margin_horizontal)
            textView.setPadding(messagePadding, textView.dimenToPixels(R.dimen.notification_center_welcome_message_margin_top), messagePadding, textView.dimenToPixels(R.dimen.notification_center_welcome_message_margin_bottom))
            textView.layoutParams = messageLayoutParams
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.dimenToPixels(R.dimen.notification_center_welcome_message_size).toFloat())
            textView.setText(R.string.notification_center_welcome_notification_message)
            return textView
        }

    private val previewImageView: ImageView
        get() {
            val imageView = ImageView(context)
            imageView.id = R.id.nc_welcome_notification_preview_image_view
            // The parent is a vertical LinearLayout, so its own LayoutParams carry the
            // CENTER_HORIZONTAL gravity that centres the image.
            val linearLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val previewMargin = imageView.dimenToPixels(R.dimen.notification_center_welcome_screen_margin_horizontal)
            // Left, right and bottom share one margin and the top has none. With 16 px, the image
            // has 16 px on three sides and sits directly below the message's bottom padding.
            linearLayoutParams.setMargins(previewMargin, 0, previewMargin, previewMargin)
            linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            imageView.layoutParams = linearLayoutParams
            // With a wrap-content size, adjustViewBounds makes the image's bounds follow the
            // drawable's aspect ratio rather than leaving blank space.
            imageView.adjustViewBounds = true
            imageView.setImageResource(images.preview)
            return imageView
        }
}
