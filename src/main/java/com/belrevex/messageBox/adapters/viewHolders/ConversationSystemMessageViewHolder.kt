/*
 * Binds a system message to a ContentConstraintLayout view and forwards each bind to a
 * ConversationSystemMessageViewHolderPresenter that is created on first use of actions. It exposes
 * setters for the message text, the timestamp and the sender image. It registers itself as a
 * lifecycle observer at construction, and onDestroy clears its CompositeDisposable, which holds
 * the profile-click subscriptions made by ProfileImageHolder.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import com.belrevex.messageBox.extensions.createContextView
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.layouts.ContentConstraintLayout
import com.belrevex.messageBox.models.MessageBoxItem
import com.belrevex.messageBox.style.image.ImageViewStyle
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class ConversationSystemMessageViewHolder(
    private val layout: ContentConstraintLayout,
    val context: Context
) :
    BaseMessageViewHolder(layout.createContextView(context)), ProfileImageHolder, LifecycleAwareView,
    ConversationSystemMessageView {

    override val disposable: CompositeDisposable = CompositeDisposable()

    private val presenterLazy: Lazy<ConversationSystemMessageViewHolderPresenter> = lazy {
        ConversationSystemMessageViewHolderPresenter(this)
    }

    init {
        // Registering here lets lifecycle events reach this holder, including the onDestroy that
        // clears disposable.
        lifecycle.addObserver(this)
    }

    override val clicks: Observable<Unit>
        get() = profileImageView.clicks()

    override val styleConfig: ImageViewStyle
        get() = layout.style.messageProfileImageView

    override val profileImageView: ImageView
        get() = layout.profileImage

    override fun setTimestamp(text: String) {
        layout.timeStamp.text = text
    }

    /**
     * The argument is an image URL, which loads the sender's profile picture.
     */
    override fun setSender(imageUrl: String) =
        loadProfileImage(imageUrl)


    override fun <T : MessageBoxItem> bind(data: T) =
        actions.bind(data)

    /**
     * LinkMovementMethod makes the clickable spans in the Spannable respond to taps. Without it
     * the links are drawn but do nothing.
     */
    override fun setMessageText(text: Spannable) {
        layout.message.text = text
        layout.message.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Only the timestamp's visibility changes here, and the message view is left as it is.
     */
    override fun setVisible(visible: Boolean) =
        layout.timeStamp.setVisible(visible)

    override val actions: ConversationSystemMessageViewHolderPresenter
        get() = presenterLazy.value

    override fun onDestroy() {
        dispose()
        super<LifecycleAwareView>.onDestroy()
    }
}
