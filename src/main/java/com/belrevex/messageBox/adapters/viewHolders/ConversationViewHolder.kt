/*
 * Renders one conversation row in the list. bind hands a ConversationViewModel to a lazily created
 * ConversationViewHolderPresenter, which calls back the ConversationViewHolderView methods here to
 * set texts, image, status and activation. Both click listeners are set again on every bind and go
 * through the presenter, which comes back through onConversationClick and onConversationLongClick
 * to the ConversationClicker given at construction. The title and draft line is the layout's
 * timeStamp view, and timestamps go into conversationStatus.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.loadImage
import com.belrevex.messageBox.extensions.resolveThemeAttribute
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.createContextView
import com.belrevex.messageBox.layouts.ConversationItemLayout
import com.belrevex.messageBox.models.MessageBoxItem
import com.belrevex.messageBox.models.ConversationViewModel
import org.jetbrains.anko.append
import org.jetbrains.anko.dip
import org.jetbrains.anko.textResource

class ConversationViewHolder(
		private val layout: ConversationItemLayout,
		private val context: Context,
		private val conversationClicker: ConversationClicker
) : BaseMessageViewHolder(layout.createContextView(context)), ConversationViewHolderView {

	/**
	 * Built on first access and holds this holder as its view.
	 */
	internal val presenter: ConversationViewHolderPresenter by lazy { ConversationViewHolderPresenter(this) }

	/**
	 * Builds text like "<draft label> hello": only the label gets the theme's draft colour, and a
	 * plain space and the draft text follow it.
	 */
	private fun createDraftText(text: String): Spannable {
		val builder = SpannableStringBuilder()
		val draftLabel = context.getString(R.string.mb_string_draft_message)
		builder.append(draftLabel, ForegroundColorSpan(context.resolveThemeAttribute(R.attr.mb_attr_draft_color)))
		builder.append(" ")
		builder.append(text)
		return builder
	}

	/**
	 * Runs on every bind, and each call replaces the earlier listeners with new ones bound to this
	 * holder.
	 */
	private fun setClickListeners() {
		layout.container.setOnClickListener(ConversationClickListener(this))
		layout.container.setOnLongClickListener(ConversationLongClickListener(this))
	}

	/**
	 * Removes any left drawable and padding from the title view, undoing showPhotoIcon on a
	 * recycled row.
	 */
	private fun resetTitleStyle() {
		layout.timeStamp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		layout.timeStamp.compoundDrawablePadding = itemView.context.dip(0)
	}

	private fun showPhotoIcon() {
		val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.mb_image_photo_icon)
		// getDrawable may return null, and then no tint is applied and the title view gets no
		// icon.
		drawable?.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP)
		layout.timeStamp.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
		layout.timeStamp.compoundDrawablePadding = itemView.context.dip(4)
	}

	override fun resetTitle() {
		resetTitleStyle()
		layout.timeStamp.text = ""
	}

	override fun showFailed() {
		// Resets the typeface first, so bold text from the unread state does not carry over.
		resetStyle()
		layout.conversationStatus.showFailed()
	}

	override fun resetStyle() {
		layout.mostRecentMessage.typeface = Typeface.DEFAULT
		layout.conversationStatus.showDefault()
	}

	override fun showImage(imageUrl: String) {
		// Glide shows the style's placeholder while loading and its failed drawable on error.
		val requestOptions: RequestOptions = RequestOptions()
				.error(layout.style.conversationImage.failedDrawable)
				.placeholder(layout.style.conversationImage.placeholderDrawable)
		layout.conversationImage.apply {
			loadImage(imageUrl, requestOptions)
		}
	}

	override fun showUnread(count: Int) {
		resetStyle()
		// resetStyle runs first, then bold text marks the row as unread.
		layout.mostRecentMessage.typeface = Typeface.DEFAULT_BOLD
		layout.conversationStatus.showUnread(count)
	}

	override fun setTimestamp(timeStamp: String) {
		layout.conversationStatus.text = timeStamp
	}

	override fun setSubtitle(text: String) {
		layout.conversationSubTitle.text = text
	}

	override fun setName(text: String) {
		layout.mostRecentMessage.text = text
	}

	/**
	 * Puts the photo icon left of the title view with 4dp padding and shows the photo string.
	 */
	override fun showPhoto() {
		showPhotoIcon()
		layout.timeStamp.textResource = R.string.mb_string_photo
	}

	override fun showDefault() {
		resetStyle()
		layout.conversationStatus.showDefault()
	}

	override fun showTitle(text: String) {
		resetTitleStyle()
		layout.timeStamp.text = text
	}

	override fun showDraft(draft: String) {
		resetTitleStyle()
		layout.timeStamp.text = createDraftText(draft)
	}

	override fun <T : MessageBoxItem> bind(data: T) {
		// Any other item type throws IllegalArgumentException, so the adapter must use this holder
		// for ConversationViewModel only.
		if (data !is ConversationViewModel) throw IllegalArgumentException("$data was not a Conversation! Only a Conversation can be displayed with the ConversationViewHolder!")
		bindConversation(data)
	}

	override fun setActivated(activated: Boolean) {
		// The container's activated flag and the overlay's visibility are set from the same value,
		// so they always match.
		layout.container.isActivated = activated
		layout.activationOverlay.setVisible(activated)
	}

	private fun bindConversation(viewModel: ConversationViewModel) {
		// The presenter binds first, so its model is already set when the new listeners call
		// onClick or onLongClick.
		presenter.bind(viewModel)
		setClickListeners()
	}

	override fun onConversationLongClick(conversationId: String, activated: Boolean): Boolean {
		return conversationClicker.onConversationLongClick(conversationId, activated)
	}

	override fun onConversationClick(conversationId: String, activated: Boolean) {
		conversationClicker.onConversationClick(conversationId, activated)
	}

}
