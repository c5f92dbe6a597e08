/*
 * Builds the shared view tree of a chat message row with Anko: a full-width, wrap-content
 * ConstraintLayout holding themed image, text and progress views. Each view's theme comes from the
 * subclass's style, and the views are kept in fields that only this class can assign. Subclasses
 * supply the constraint block that positions the children, applied once every child exists.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.applyStyleSize
import com.belrevex.messageBox.style.MessageBoxMessageStyle
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.themedImageView
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.wrapContent

sealed class BaseMessageLayout : AnkoComponent<Context> {
  /**
   * Supplied by each subclass; createView reads it before any view is created, so it must already
   * be set when createView is called.
   */
  abstract val style: MessageBoxMessageStyle
  /**
   * These views are assigned only inside createView; reading any of them before createView has run
   * throws UninitializedPropertyAccessException.
   */
  lateinit var constraintLayout: ConstraintLayout
    private set
  lateinit var messageImage: ImageView
    private set
  lateinit var timeStamp: TextView
    private set
  lateinit var messageStatus: ImageView
    private set
  lateinit var profileImage: ImageView
    private set
  lateinit var sendProgressBar: ProgressBar
    private set

  override fun createView(ui: AnkoContext<Context>): View = with(ui) {
    constraintLayout = constraintLayout {
      layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)

      // profile
      val profileImageSize = style.messageProfileImageView.style
      // The same style resource serves as the view's theme and is passed to applyStyleSize after
      // the view is created.
      profileImage = themedImageView(theme = profileImageSize) {
        id = R.id.mb_id_profileImage
        background = null
      }.also { it.applyStyleSize(profileImageSize) }

      // messageImage
      val messageImageSize = style.messageImage.style
      messageImage = themedImageView(theme = messageImageSize) {
        id = R.id.mb_id_messageText
        scaleType = ImageView.ScaleType.CENTER_CROP
      }.also { it.applyStyleSize(messageImageSize) }

      // timestamp
      timeStamp = themedTextView(theme = style.messageTimestamp) {
        id = R.id.mb_id_timeStamp
      }

      // status icon
      val messageStatusSize = style.messageStatus.style
      messageStatus = themedImageView(theme = messageStatusSize) {
        id = R.id.mb_id_messageStatus
      }.also { it.applyStyleSize(messageStatusSize) }

      // loading progress bar
      sendProgressBar = progressBar {
        id = R.id.mb_id_progressBar
        background = null
      }.lparams(width = dip(32), height = dip(32))

      // constraints
      applyConstraintSet(buildConstraints(this))
    }

    constraintLayout
  }

  /**
   * Receives the layout under construction and returns the builder block that positions its
   * children by id.
   */
  abstract fun buildConstraints(constraints: _ConstraintLayout): ConstraintSetBuilder.() -> Unit
}
