package com.belrevex.notificationCenter.fragment

import androidx.recyclerview.widget.RecyclerView
import com.belrevex.notificationCenter.R

/**
 * {@link Runnable} used for scrolling to the beginning of the list of notifications.
 *
 */
internal class ScrollToTopRunnable(private val fragment: NotificationsFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<RecyclerView>(R.id.notificationsRecyclerView)
                ?.smoothScrollToPosition(0)
    }
}
