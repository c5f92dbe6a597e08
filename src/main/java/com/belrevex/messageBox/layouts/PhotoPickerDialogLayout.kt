/*
 * Builds the content of a photo source dialog: a bold title, then a camera row and a gallery row,
 * with light gray separators, in a vertical layout at least 280dp wide. Tapping a row runs the
 * matching constructor callback through CameraClickListener or GalleryClickListener, which call
 * back into this layout. The listeners are attached inside createView, so the callbacks fire only
 * for views that createView has built.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.belrevex.messageBox.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The callbacks are internal so the listener classes in this module can invoke them.
 */
internal class PhotoPickerDialogLayout(
  internal val cameraClick: () -> Unit,
  internal val galleryClick: () -> Unit
) : AnkoComponent<Context> {
  private lateinit var cameraButton: View
  private lateinit var galleryButton: View

  override fun createView(ui: AnkoContext<Context>): View = with(ui) {
    verticalLayout {
      minimumWidth = dip(280)
      layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)

      val title = R.string.mb_string_send_photo_dialog_title
      textView {
        textSize = 16F
        setPadding(0, dip(16), 0, dip(16))
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        typeface = Typeface.DEFAULT_BOLD

        setText(title)
      }.lparams(width = matchParent, height = dip(56))

      // separator below the title
      view {
        // Being clickable, the separator consumes taps on it instead of passing them to views
        // beneath.
        isClickable = true
        backgroundColor = Color.LTGRAY
      }.lparams(width = matchParent, height = dip(2))

      val cameraTitle = R.string.mb_string_camera
      cameraButton = textView {
        textSize = 16F
        setPadding(0, dip(16), 0, dip(16))
        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        setText(cameraTitle)
      }.lparams(width = matchParent, height = dip(56))

      cameraButton.setOnClickListener(CameraClickListener(layout = this@PhotoPickerDialogLayout))

      // separator between the options
      view {
        isClickable = true
        backgroundColor = Color.LTGRAY
      }.lparams(width = matchParent, height = 1)

      val galleryTitle = R.string.mb_string_gallery
      galleryButton = textView {
        textSize = 16F
        setPadding(0, dip(16), 0, dip(16))
        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        setText(galleryTitle)
      }.lparams(width = matchParent, height = dip(56))

      galleryButton.setOnClickListener(GalleryClickListener(layout = this@PhotoPickerDialogLayout))
    }
  }
}
