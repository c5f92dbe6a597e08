package com.ebay.app.prebid.presenter

import android.os.Handler
import android.os.Looper

/**
 * Keeps a sticky banner on screen for a while once it is shown, then slides it away. Scrolling the
 * list (a toggle to false) hides it at once; a refresh starts its time again.
 */
class StickyBannerPresenter<V : StickyBannerPresenter.StickyBannerView>(private val view: V) {

    interface StickyBannerView {
        fun isBannerHidden(): Boolean
        fun show()
        fun markHidden()
        fun hideAnimated()
        fun isShown(): Boolean
    }

    private val handler = Handler(Looper.getMainLooper())
    private val hideTask = Runnable { hide() }

    fun onShown() {
        view.show()
        restartTimer()
    }

    fun onToggle(enabled: Boolean) {
        if (!enabled) {
            hide()
        }
    }

    fun onRefresh() {
        if (view.isShown() && !view.isBannerHidden()) {
            restartTimer()
        }
    }

    fun onStop() {
        handler.removeCallbacks(hideTask)
    }

    private fun restartTimer() {
        handler.removeCallbacks(hideTask)
        handler.postDelayed(hideTask, DISPLAY_MILLIS)
    }

    private fun hide() {
        handler.removeCallbacks(hideTask)
        if (view.isShown() && !view.isBannerHidden()) {
            view.markHidden()
            view.hideAnimated()
        }
    }

    companion object {
        private const val DISPLAY_MILLIS = 10_000L
    }
}
