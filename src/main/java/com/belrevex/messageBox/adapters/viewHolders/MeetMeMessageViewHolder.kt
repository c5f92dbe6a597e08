/*
 * Shows a meet-me invitation message with a day and time, a location text and an optional map,
 * plus accept, decline, cancel, new-time and retry buttons. Each button click is throttled and
 * passed to MeetMeMessageViewHolderPresenter, which decides what to show and calls back through
 * the MeetMeMessageView setters. initMap starts the map, but the camera moves and a pin appears
 * only once a GoogleMap has been assigned to map. All click subscriptions share one
 * CompositeDisposable, which is released in onDestroy after the presenter is told to tear down.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addPinMarker
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.createContextView
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.extensions.toLatLng
import com.belrevex.messageBox.meetme.MeetMeView
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity
import com.belrevex.messageBox.models.GeoLocation as Address2
import com.belrevex.messageBox.models.MessageBoxItem
import com.belrevex.messageBox.views.LifecycleAwareView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class MeetMeMessageViewHolder(
    private val layout: MeetMeView,
    val context: Context
) : BaseMessageViewHolder(layout.createContextView(context)),
    LifecycleAwareView, DisposableHolder, MeetMeMessageView {
    /**
     * Stays null until a map is assigned, and moveMapTo and showLocation do nothing while it is
     * null.
     */
    internal var map: GoogleMap? = null
    override val disposable = CompositeDisposable()

    internal val presenter: MeetMeMessageViewHolderPresenter by lazy {
        MeetMeMessageViewHolderPresenter(this)
    }

    init {
        bindClicks()
        lifecycle.addObserver(this)
    }

    /**
     * Every button uses the same one-second throttle, so only the first tap in each window reaches
     * the presenter.
     */
    private fun bindClicks() {
        layout.buttonAccept.clicks()
            .throttleFirst(THROTTLE_DURATION, TimeUnit.SECONDS)
            .subscribeOnNext { presenter.onAcceptClicked() }
            .addTo(disposable)

        layout.buttonDecline.clicks()
            .throttleFirst(THROTTLE_DURATION, TimeUnit.SECONDS)
            .subscribeOnNext { presenter.onDeclineClicked() }
            .addTo(disposable)

        // Cancel reuses the decline handler, so both buttons lead to the same presenter action.
        layout.buttonCancel.clicks()
            .throttleFirst(THROTTLE_DURATION, TimeUnit.SECONDS)
            .subscribeOnNext { presenter.onDeclineClicked() }
            .addTo(disposable)

        layout.buttonNewTime.clicks()
            .throttleFirst(THROTTLE_DURATION, TimeUnit.SECONDS)
            .subscribeOnNext { presenter.onNewTimeClicked() }
            .addTo(disposable)

        layout.buttonRetry.clicks().throttleFirst(THROTTLE_DURATION, TimeUnit.SECONDS)
            .subscribeOnNext { presenter.resendMessage() }
            .addTo(disposable)
    }

    /**
     * Cancel and retry are left out here, because setCancelVisible and setRetryVisible set their
     * visibility separately.
     */
    override fun setButtonsVisible(visible: Boolean) {
        layout.buttonAccept.setVisible(visible)
        layout.buttonDecline.setVisible(visible)
        layout.buttonNewTime.setVisible(visible)
    }

    override fun setDayAndTime(dayAndTime: String) {
        layout.dayTime.text = dayAndTime
    }

    override fun setMapVisible(visible: Boolean) {
        layout.mapView.setVisible(visible)
    }

    override fun initMap() {
        // MapView needs onCreate before getMapAsync, and passing null means no saved state is
        // restored.
        layout.mapView.onCreate(null)
        layout.mapView.getMapAsync(MapReadyCallback(this))
    }

    override fun onDestroy() {
        // The presenter tears down first, then click subscriptions are disposed, then
        // LifecycleAwareView's own onDestroy runs.
        presenter.onDestroy()
        dispose()
        super<LifecycleAwareView>.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super<LifecycleAwareView>.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super<LifecycleAwareView>.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super<LifecycleAwareView>.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super<LifecycleAwareView>.onStop()
    }

    override fun setTitle(title: Int) {
        // title is a string resource id, not text.
        layout.subTitle.text = context.resources.getString(title)
    }

    override fun setRetryVisible(visible: Boolean) {
        layout.buttonRetry.setVisible(visible)
    }

    override fun setTextColor(color: Int) {
        // color is a color resource id, which ContextCompat resolves to an actual color.
        layout.subTitle.setTextColor(ContextCompat.getColor(context, color))
    }

    override fun setCancelVisible(visible: Boolean) {
        layout.buttonCancel.setVisible(visible)
    }

    override fun setLocationText(location: String) {
        layout.location.text = location
    }

    override fun moveMapTo(location: Address2) {
        // Centres the camera on the location, converted to LatLng, at zoom level 15.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(location.toLatLng(), 15.0f))
    }

    override fun openAddress(addressString: String) {
        MeetMeHubActivity.start(context, addressString)
    }

    override fun showLocation(location: Address2) {
        map?.addPinMarker(location.toLatLng())
    }

    override fun <T : MessageBoxItem> bind(data: T) {
        presenter.display(data)
    }

    companion object {
        // Click throttle window, in seconds
        private const val THROTTLE_DURATION = 1L
    }
}
