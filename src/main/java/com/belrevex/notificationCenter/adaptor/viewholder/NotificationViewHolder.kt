/*
 * Shows one notification row through a view model owned by the holder. bind pushes the entity into
 * the view model, and the observers set up in init copy its live values onto the row's title,
 * body, date, preview image, unread marker, selection state and actions icon. Clicks, long clicks
 * and taps on the actions icon go to listener objects given this holder. The view model's
 * notification value is sent to the router, and its actions list opens a popup menu. The observers
 * are registered with the holder itself as lifecycle owner.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.content.Context
import android.view.Menu
import android.widget.PopupMenu

import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.config.NotificationCenterCallbacks
import com.belrevex.notificationCenter.config.NotificationStyle
import com.belrevex.notificationCenter.data.graphics.ImageLoader
import com.belrevex.notificationCenter.data.graphics.ImageLoaders
import com.belrevex.notificationCenter.entity.NotificationAction
import com.belrevex.notificationCenter.entity.NotificationEntity
import com.belrevex.notificationCenter.extensions.formatRelativeTime
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.extensions.setInvisible
import com.belrevex.notificationCenter.extensions.setVisible
import com.belrevex.notificationCenter.fragment.NotificationSelectionListener
import com.belrevex.notificationCenter.livedata.LifecycleActivity
import com.belrevex.notificationCenter.view.NotificationItemView

/**
 * The default arguments read NotificationCenter.instance during construction, so its provider
 * must be set up before a holder is built unless all three are passed.
 */
class NotificationViewHolder(private val view: NotificationItemView,
                             private val selectNotificationListener: NotificationSelectionListener,
                             private val imageLoader: ImageLoader = ImageLoaders.default,
                             private val router: NotificationCenterCallbacks = NotificationCenter.instance.provider.router,
                             private val style: NotificationStyle = NotificationCenter.instance.provider.notificationCenterStyle.notificationStyle) :
    BaseNotificationViewHolder(view),
    LifecycleActivity {
    /**
     * Though lazy, it is first touched in init, so it is created together with the holder.
     */
    internal val viewModel by lazy { NotificationViewModel(selectNotificationListener) }

    override fun getContext(): Context = itemView.context

    init {
        // Registers this holder as observer of its own lifecycle
        lifecycle.addObserver(this)

        viewModel.title.observe(this) { view.titleTextView.text = it }
        viewModel.subtitle.observe(this) { view.bodyTextView.text = it }
        // A null date clears the text. Otherwise the date is formatted with formatRelativeTime
        // using the row's context.
        viewModel.date.observe(this) { view.dateTextView.text = it?.let { date -> formatRelativeTime(date, itemView.context) } }
        // A null value becomes an empty URL, so the loader is still called with the style's
        // placeholder.
        viewModel.secondarySubtitle.observe(this) { loadPreviewImage(it ?: "") }
        viewModel.unread.observe(this) { view.unreadImageView.setVisible(it) }
        viewModel.highlighted.observe(this) { view.isSelected = it }
        // actionsImageView is nullable. Without it, neither visibility nor its click listener is
        // set.
        viewModel.hasActions.observe(this) { view.actionsImageView?.setInvisible(!it) }
        viewModel.notification.observe(this) { router.onNotificationClicked(itemView.context, it) }
        viewModel.actionsLiveData.observe(this) { showActionsMenu(it) }

        view.setOnLongClickListener(NotificationLongClickListener(this))

        view.setOnClickListener(NotificationClickListener(this))

        view.actionsImageView?.setOnClickListener(NotificationActionClickListener(this))
    }

    override fun <T: NotificationEntity> bind(data: T) {
        viewModel.bind(data)
    }

    private fun loadPreviewImage(url: String) {
        imageLoader.load(url, style.placeholderDrawable, view.previewImageView)
    }

    /**
     * Each menu item's id and order are its index in actions, and the same list goes to the click
     * listener, so an id leads back to its action.
     */
    private fun showActionsMenu(actions: List<NotificationAction>) {
        val popup = PopupMenu(itemView.context, view.actionsImageView)
        actions.forEachIndexed { index, action ->
            popup.menu.add(Menu.NONE, index, index, action.title)
        }
        popup.setOnMenuItemClickListener(NotificationMenuItemClickListener(this, actions))
        popup.show()
    }
}
