/*
 * Displays the welcome notification row by wiring its view model's LiveData to the item view's
 * widgets. The init block registers the holder with its own lifecycle, subscribes to each
 * view-model stream once, and attaches click and long-click listeners that call back into the view
 * model; bind only hands the data on. A click event coming back from the view model becomes a
 * router call with the row's context.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.config.NotificationCenterCallbacks
import com.belrevex.notificationCenter.entity.NotificationEntity
import com.belrevex.notificationCenter.extensions.formatRelativeTime
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.extensions.setVisible
import com.belrevex.notificationCenter.fragment.NotificationSelectionListener
import com.belrevex.notificationCenter.livedata.LifecycleActivity
import com.belrevex.notificationCenter.view.NotificationItemView

/**
 * The [WelcomeNotificationViewHolder] renders the welcome notification in a View.
 */
internal class WelcomeNotificationViewHolder(
    private val view: NotificationItemView,
    private val selectNotificationListener: NotificationSelectionListener,
    private val router: NotificationCenterCallbacks = NotificationCenter.instance.provider.router
) : BaseNotificationViewHolder(view), LifecycleActivity {

    /**
     * Created lazily on first use inside init, with the selection listener passed to the holder's
     * constructor.
     */
    val viewModel by lazy { WelcomeNotificationViewModel(selectNotificationListener) }

    init {
        lifecycle.addObserver(this)
        viewModel.getTitleTextId().observe(this) {
            view.titleTextView.setText(it)
        }
        viewModel.getBodyTextId().observe(this) {
            view.bodyTextView.setText(it)
        }
        viewModel.getDate().observe(this) {
            view.dateTextView.setText(formatRelativeTime(it, itemView.context))
        }
        viewModel.getIconResId().observe(this) {
            view.previewImageView.setImageResource(it)
        }
        viewModel.getActionsVisible().observe(this) {
            view.unreadImageView.setVisible(it)
        }
        viewModel.getUnread().observe(this) {
            view.isSelected = it
        }
        // Each click event opens the notification through the router; the event's value is
        // ignored.
        viewModel.getClickEvent().observe(this) {
            openNotification()
        }

        view.setOnLongClickListener(WelcomeLongClickListener(this))
        view.setOnClickListener(WelcomeClickListener(this))
    }

    override fun <T : NotificationEntity> bind(data: T) {
        viewModel.bind(data)
    }

    private fun openNotification() {
        // The router defaults to NotificationCenter.instance.provider.router, read once when the
        // holder is constructed.
        router.onWelcomeNotificationClicked(itemView.context)
    }

    /**
     * Supplies the item view's context to the LifecycleActivity contract.
     */
    override fun getContext() = view.context
}
