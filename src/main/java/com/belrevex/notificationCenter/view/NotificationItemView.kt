/*
 * Builds a notification row entirely in code during construction. A horizontal root, themed by the
 * configured layout style, holds a square preview image, a weighted column of title, body and
 * optional date, and an end-aligned column of optional actions icon, optional date and unread
 * badge. Styles and layout switches come from the NotificationCenter singleton. The children are
 * exposed as properties so binding code can fill and toggle them. dateLocation decides where the
 * date goes: BOTTOM puts it under the body and END puts it in the end column. With any other
 * value, dateTextView is never assigned and reading it throws.
 */
package com.belrevex.notificationCenter.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.config.NotificationCenterConfig
import com.belrevex.notificationCenter.config.NotificationStyle
import com.belrevex.notificationCenter.entity.DateLocation
import com.belrevex.notificationCenter.extensions.dimenToPixels
import com.belrevex.notificationCenter.extensions.setInvisible

/**
 * The preview item is used to render a notification inside an item view.
 * Depending on the configuration there are different views that are added dynamicly, like action button
 * or message date.
 * Furthermore there are properties like unreadImageView and actionsImageView that
 * allow to control the view states outside from the view itself.
 *
 */
class NotificationItemView(context: Context,
                           attributeSet: AttributeSet? = null,
                           defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {

  lateinit var previewImageView: ImageView
  lateinit var titleTextView: TextView
  lateinit var bodyTextView: TextView
  lateinit var dateTextView: TextView
  var actionsImageView: ImageView? = null
  lateinit var unreadImageView: ImageView

  /**
   * These are declared above the init block, so they are initialized before
   * getNotificationLayout() runs. Moving them below init would leave them unset during the build.
   */
  private val textStyles: NotificationStyle = NotificationCenter.instance.provider.notificationCenterStyle.notificationStyle
  private val layoutSettings: NotificationCenterConfig = NotificationCenter.instance.provider.config

  init {
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    addView(getNotificationLayout())
  }

  @SuppressLint("ResourceType")
  private fun getNotificationLayout(): LinearLayout {
    // The wrapper applies layoutStyle as the theme of the root layout's context.
    return LinearLayout(ContextThemeWrapper(context, textStyles.layoutStyle))
        .apply {
          id = R.id.nc_notification_root_layout
          val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT)
          // Reads the margins from layoutStyle. Each index below matches the position of its
          // attribute in this array.
          val attrs =
              context.obtainStyledAttributes(
                  textStyles.layoutStyle,
                  intArrayOf(
                      android.R.attr.layout_margin,
                      android.R.attr.layout_marginLeft,
                      android.R.attr.layout_marginTop,
                      android.R.attr.layout_marginRight,
                      android.R.attr.layout_marginBottom,
                      android.R.attr.layout_marginStart,
                      android.R.attr.layout_marginEnd))
          // layout_margin is the fallback for every side the style leaves unset, and it is 0 if
          // that is missing too.
          val marginDefault = attrs.getDimensionPixelSize(0, 0)
          val marginLeft = attrs.getDimensionPixelSize(1, marginDefault)
          val marginTop = attrs.getDimensionPixelSize(2, marginDefault)
          val marginRight = attrs.getDimensionPixelSize(3, marginDefault)
          val marginBottom = attrs.getDimensionPixelSize(4, marginDefault)
          val marginStart = attrs.getDimensionPixelSize(5, marginDefault)
          val marginEnd = attrs.getDimensionPixelSize(6, marginDefault)
          // Start and end are folded into left and right by taking the larger value. For example,
          // layout_margin 8px and layout_marginStart 16px give left = max(8, 16) = 16 and right =
          // max(8, 8) = 8.
          val finalMarginLeft = Math.max(marginLeft, marginStart)
          val finalMarginRight = Math.max(marginRight, marginEnd)
          params.setMargins(
              finalMarginLeft,
              marginTop,
              finalMarginRight,
              marginBottom)
          // This releases the TypedArray, so nothing may be read from attrs after this line.
          attrs.recycle()
          layoutParams = params
          orientation = LinearLayout.HORIZONTAL
          previewImageView = getNotificationPreviewImageView()
          addView(previewImageView)
          addView(getNotificationTextsLayout())
          addView(getNotificationActionsLayout())
        }
  }

  private fun getNotificationPreviewImageView(): ImageView {
    return ImageView(context)
        .apply {
          id = R.id.nc_notification_preview_image_view
          val size = dimenToPixels(R.dimen.notification_center_preview_size)
          layoutParams = LayoutParams(size, size)
          scaleType = ImageView.ScaleType.CENTER_CROP
        }
  }

  private fun getNotificationTextsLayout(): LinearLayout {
    return LinearLayout(context)
        .apply {
          id = R.id.nc_notification_texts_layout
          // Zero width with weight 1 makes the text column take all the horizontal space left
          // between the preview and the actions column.
          val params = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
          params.weight = 1f
          val margin = dimenToPixels(R.dimen.notification_center_text_layout_margin)
          params.setMargins(margin, 0, margin, 0)
          layoutParams = params
          orientation = LinearLayout.VERTICAL
          titleTextView = getNotificationTitleTextView()
          addView(titleTextView)
          bodyTextView = getNotificationBodyTextView()
          addView(bodyTextView)
          // The date joins this column only for BOTTOM. getNotificationActionsLayout() handles
          // END, so at most one of the two assigns dateTextView.
          if (layoutSettings.dateLocation == DateLocation.BOTTOM) {
            dateTextView = getNotificationDateTextView()
            addView(dateTextView)
          }
        }
  }

  private fun getNotificationActionsLayout(): LinearLayout {
    return LinearLayout(context)
        .apply {
          id = R.id.nc_notification_actions_layout
          layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.MATCH_PARENT)
          orientation = LinearLayout.VERTICAL
          // Gravity END aligns the icon, date and badge to the end edge, and they stack top to
          // bottom in the order added.
          gravity = Gravity.END
          // Without supportActions no icon is created and actionsImageView stays null, so callers
          // must null-check it.
          if (layoutSettings.supportActions) {
            actionsImageView = getNotificationActionsImageView()
            addView(actionsImageView)
          }
          if (layoutSettings.dateLocation == DateLocation.END) {
            dateTextView = getNotificationDateTextView()
            addView(dateTextView)
          }
          unreadImageView = getNotificationUnreadImageView()
          addView(unreadImageView)
        }
  }

  private fun getNotificationTitleTextView(): TextView {
    return TextView(ContextThemeWrapper(context, textStyles.titleStyle))
        .apply {
          id = R.id.nc_notification_title_text_view
          layoutParams = FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT)
          maxLines = 1
          ellipsize = TextUtils.TruncateAt.END
        }
  }

  private fun getNotificationBodyTextView(): TextView {
    return TextView(ContextThemeWrapper(context, textStyles.bodyStyle))
        .apply {
          id = R.id.nc_notification_body_text_view
          // Zero height with weight 1 lets the body fill the vertical space left under the title
          // (and the date, when it sits at the bottom), up to two lines.
          val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0)
          params.weight = 1f
          layoutParams = params
          maxLines = 2
          ellipsize = TextUtils.TruncateAt.END
        }
  }

  private fun getNotificationDateTextView(): TextView {
    return TextView(ContextThemeWrapper(context, textStyles.subtitleStyle))
        .apply {
          id = R.id.nc_notification_date_text_view
          layoutParams = FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT)
          maxLines = 1
        }
  }

  private fun getNotificationActionsImageView(): ImageView {
    return ImageView(context)
        .apply {
          id = R.id.nc_notification_actions_image_view
          val size = dimenToPixels(R.dimen.notification_center_actions_size)
          layoutParams = LayoutParams(size, size)
          val padding = dimenToPixels(R.dimen.notification_center_actions_padding)
          // Padding goes only on the left and bottom edges, inside the fixed square size.
          setPadding(padding, 0, 0, padding)
          setImageResource(R.drawable.ic_notification_center_actions)
          // Starts with setInvisible(true). Showing it is left to the code that binds the item.
          setInvisible(true)
        }
  }

  private fun getNotificationUnreadImageView(): ImageView {
    return ImageView(context)
        .apply {
          id = R.id.nc_notification_unread_image_view
          val size = dimenToPixels(R.dimen.notification_center_unread_size)
          val params = ViewGroup.MarginLayoutParams(size, size)
          // A top margin only, which pushes the badge down from the child above it in the end
          // column.
          params.setMargins(0, dimenToPixels(R.dimen.notification_center_unread_margin), 0, 0)
          layoutParams = params
          setImageResource(textStyles.unreadBadgeDrawable)
        }
  }
}
