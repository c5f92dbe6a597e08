/*
 * Provides an image button that opens the meet-me hub, but only when the configured meet-me
 * setting differs from the default; otherwise it stays hidden and binds nothing. Clicks flow
 * through RxBinding, are throttled, are logged to analytics and then start the hub activity. The
 * subscription lives in a CompositeDisposable that is cleared when the observed lifecycle reaches
 * destroy. The other lifecycle callbacks only forward to the interface defaults.
 */
package com.belrevex.messageBox.meetme

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MeetMeConfig
import com.belrevex.messageBox.R
import com.belrevex.messageBox.analytics.AnalyticsHelper
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class MeetMeButtonView(
    context: Context,
    attrs: AttributeSet? = null
) : ImageButton(context, attrs), LifecycleAwareView, DisposableHolder {

    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Evaluated on first use, which happens inside init.
     */
    private val meetMeEnabled: Boolean by lazy {
        MessageBox.requireInstance().messageBoxProvider.config.meetMeConfig != MeetMeConfig.Default
    }

    init {
        id = R.id.mb_id_startMeetMeButton
        setVisible(meetMeEnabled)

        if (meetMeEnabled) {
            // Registering as an observer is what lets onDestroy clear the click subscription
            // later; a disabled button never subscribes, so it needs no observer.
            lifecycle.addObserver(this)
            bindClicks()
        }
    }

    private fun bindClicks() {
        // Only the first click in each one-second window passes, so two taps 300 ms apart open the
        // hub once.
        clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOnNext {
                AnalyticsHelper.instance.trackEvent("MeetMeRequestBegin")
                MeetMeHubActivity.start(context, "")
            }
            .addTo(disposable)
    }

    override fun dispose() {
        disposeAll()
    }

    override val lifecycle: Lifecycle get() = super.lifecycle

    /**
     * Clears the click subscription when the lifecycle ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super.onStop()
    }
}
