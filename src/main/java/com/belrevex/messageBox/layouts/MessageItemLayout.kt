/*
 * Builds the shared view tree for one chat message row: profile image, message text, timestamp, a
 * 16dp send progress bar and a status icon, all inside a full-width constraint layout. Each sealed
 * subclass supplies its own style and the constraint block that positions these views. The set of
 * views stays fixed while their arrangement differs per subclass. The views are exposed through
 * lateinit properties that createView fills. The subclass's constraints are applied only after
 * every view exists.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.applyStyleSize
import com.belrevex.messageBox.style.MessageBoxMessageStyle
import com.belrevex.messageBox.views.MessageTextView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.themedImageView
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.wrapContent

sealed class MessageItemLayout(): AnkoComponent<Context> {
    lateinit var constraintLayout: ConstraintLayout
        private set
    lateinit var profileImage: ImageView
        private set
    lateinit var message: MessageTextView
        private set
    lateinit var timeStamp: TextView
        private set
    lateinit var sendProgressBar: ProgressBar
        private set
    lateinit var messageStatus: ImageView
        private set

    /**
     * Read for every child view's theme inside createView, so a subclass's value must be available
     * before that call.
     */
    abstract val style: MessageBoxMessageStyle

    override fun createView(ui: AnkoContext<Context>): View {
        constraintLayout = ui.constraintLayout {
            lparams(matchParent, wrapContent)

            val profileImageTheme = style.messageProfileImageView.style
            // The image view's size is taken from the same style through applyStyleSize rather
            // than from lparams.
            profileImage = themedImageView(profileImageTheme) {
                id = R.id.mb_id_profileImage
                background = null
            }.also { it.applyStyleSize(profileImageTheme) }

            // Width 0 means its horizontal size is set entirely by the subclass's constraints.
            message = ankoView({ MessageTextView(it) }, style.message) {
                id = R.id.mb_id_messageText
            }.lparams(0, wrapContent)

            timeStamp = themedTextView(style.messageTimestamp) {
                id = R.id.mb_id_timeStamp
            }

            sendProgressBar = progressBar {
                id = R.id.mb_id_progressBar
            }.lparams(dip(16), dip(16))

            val messageStatusTheme = style.messageStatus.style
            messageStatus = themedImageView(messageStatusTheme) {
                id = R.id.mb_id_messageStatusImage
            }.also { it.applyStyleSize(messageStatusTheme) }

            // The subclass receives the layout whose children were just created, so its block can
            // refer to them. This step must stay last because the constraints point at those
            // views.
            applyConstraintSet(createConstraints(this))
        }
        return constraintLayout
    }


    /**
     * Returns the builder block instead of applying it; createView is the only caller that applies
     * the block.
     */
    abstract fun createConstraints(constraintLayout: _ConstraintLayout): ConstraintSetBuilder.() -> Unit
}
