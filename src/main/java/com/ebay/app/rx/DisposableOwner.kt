package com.ebay.app.rx

import android.view.View
import com.ebay.app.cache.rx.subscribeOnNext
import com.belrevex.messageBox.extensions.addTo
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Mandatory interface for Android components like:
 *
 * Activity, Fragment or View in order to make it obvious that disposables collection should be cleared alongside
 *
 * parent life-cycle.
 */
interface DisposableOwner {

    /**
     * Must return the same instance on every call, or clicks get added to one composite while
     * another is cleared or disposed.
     */
    fun getDisposable(): CompositeDisposable

    /**
     * Clears the [CompositeDisposable] instance when the parent container is about to detach.
     *
     * Usage example:
     *
     *  class CustomView : View, DisposableOwner {
     *
     *      override fun getDisposable() = the_instance
     *
     *      @CallSuper
     *      protected override fun onDetachedFromWindow() {
     *          clearDisposable()
     *          super.onDetachedFromWindow()
     *      }
     *  }
     */
    fun clearDisposable() {
        // clear() disposes the current subscriptions but leaves the composite usable, so bindings
        // can be added again afterwards.
        getDisposable().clear()
    }

    /**
     * Disposes the [CompositeDisposable] instance when parent container is about to detach.
     *
     * Usage is the same as the [clearDisposable].
     */
    fun dispose() {
        // After dispose(), anything later added to the composite is disposed at once, so clicks
        // bound afterwards never fire.
        getDisposable().dispose()
    }

    /**
     * Helper method to schedule View 'clicked' event and to bind corresponding action.
     * Clicks are throttled to one per 250 milliseconds.
     */
    fun View.clicks(onClick: () -> Unit) {
        val disposable = getDisposable()

        // throttleFirst passes the first click and drops any others within the next 250 ms, which
        // blocks double taps.
        clicks()
                .throttleFirst(250, TimeUnit.MILLISECONDS)
                .subscribeOnNext { onClick() }
                .addTo(disposable)
    }
}
