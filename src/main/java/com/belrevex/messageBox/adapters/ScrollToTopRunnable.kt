/*
 * Smoothly scrolls the observer's list to row 0 if it is still attached when run.
 */
package com.belrevex.messageBox.adapters

internal class ScrollToTopRunnable(private val observer: TopScrollObserver) : Runnable {
    override fun run() {
        observer.adapter.recyclerView?.smoothScrollToPosition(0)
    }
}
