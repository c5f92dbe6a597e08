/*
 * Hosts the meet-me hub screen, wiring the time, date, location and send controls to presenter
 * calls and carrying out presenter commands on the layout, the GoogleMap and the hosting activity.
 * The map arrives asynchronously through MapReadyListener, and picked dates and times come back
 * through DateSetListener and TimeSetListener. Presenter observation and click subscriptions start
 * in onStart and end in onStop, so both repeat each time the screen becomes visible. The address
 * and timestamp live on MeetMeHubActivity, reached through an as? cast that gives null under any
 * other activity.
 */
package com.belrevex.messageBox.meetme.hub

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.R
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addPinMarker
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.createFragmentView
import com.belrevex.messageBox.extensions.onAction
import com.belrevex.messageBox.extensions.toLatLng
import com.belrevex.messageBox.models.GeoLocation as Address2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Screen driven by MeetMeHubPresenter through MeetMeHubView; click subscriptions are collected in
 * disposable and released in onStop and onDestroy.
 */
class MeetMeHubFragment : Fragment(), DisposableHolder, MeetMeHubView {

    /**
     * Stays null until MapReadyListener assigns it, so moveCamera and addPin do nothing before the
     * map is ready.
     */
    internal var map: GoogleMap? = null
    private val layout = MeetMeHubLayout()
    internal val presenter = MeetMeHubPresenter(this)
    override val disposable = CompositeDisposable()

    companion object {
        fun create(): MeetMeHubFragment {
            return MeetMeHubFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.title = getString(R.string.mb_string_meetme_hub__title)
        return layout.createFragmentView(this)
    }


    override fun onDestroy() {
        clearDisposables()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Paired with presenter.onDestroy in onStop, so each onStart begins a fresh observation.
        presenter.observeState()

        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap opens only one picker.
        layout.spokeTime.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .onAction { presenter.onTimeClicked() }
                .addTo(disposable)

        layout.spokeDate.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .onAction { presenter.onDateClicked() }
                .addTo(disposable)

        // A tap on the location field goes to onClose, not to an editing action.
        layout.spokeLocation.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .onAction { presenter.onClose() }
                .addTo(disposable)

        layout.sendMeetmeButton.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .onAction { presenter.onSubmitClicked() }
                .addTo(disposable)
    }

    override fun onStop() {
        presenter.onDestroy()
        // clear rather than dispose keeps the composite usable, so the next onStart can add new
        // subscriptions to it.
        disposable.clear()
        super.onStop()
    }

    override fun loadMap() {
        // MapView needs onCreate before getMapAsync; passing null means no saved map state is
        // restored.
        layout.mapView.onCreate(null)
        layout.mapView.getMapAsync(MapReadyListener(this))
    }

    override fun moveCamera(location: Address2) {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(location.toLatLng(), 15f))
    }

    override fun addPin(location: Address2) {
        map?.addPinMarker(location.toLatLng())
    }

    override fun setAddress(address: String) {
        layout.spokeLocation.setText(address)
    }

    /**
     * Gives an empty string when the activity is not MeetMeHubActivity or it has no request.
     */
    override fun getAddress(): String = (activity as? MeetMeHubActivity)?.meetMeRequest?.address ?: ""

    override fun showLocationError(messageRes: Int?) {
        // A null resource id, or a missing context, passes an empty message to setError.
        val message = messageRes?.let { context?.getString(messageRes) } ?: ""
        layout.spokeLocation.setError(message)
    }

    override fun setDate(day: String) {
        layout.spokeDate.setText(day)
    }

    override fun setTime(time: String) {
        layout.spokeTime.setText(time)
    }

    override fun showTimeError(messageRes: Int?) {
        val message = messageRes?.let { context?.getString(messageRes) } ?: ""
        layout.spokeTime.setError(message)
    }

    override fun showDateError(messageRes: Int?) {
        val message = messageRes?.let { context?.getString(messageRes) } ?: ""
        layout.spokeDate.setError(message)
    }

    /**
     * Does not show progress itself; it hands off to the activity to send the request.
     */
    override fun showProgress() {
        (activity as? MeetMeHubActivity)?.sendMeetMeRequest()
    }

    override fun openDatePicker() {
        val currentDate = Calendar.getInstance()
        // The picker opens on today's date, and the same Calendar goes to the listener, which
        // writes the picked date into it.
        context?.let { DatePickerDialog(it, DateSetListener(this, currentDate), currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH)).show() }
    }

    override fun openTimePicker() {
        val currentTime = Calendar.getInstance()
        // The picker uses 24-hour mode only when the device setting asks for it.
        context?.let { TimePickerDialog(it, TimeSetListener(this, currentTime), currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), DateFormat.is24HourFormat(it)).show() }
    }

    /**
     * The request id is stored as the timestamp of the activity's request.
     */
    override fun showRequestSent(requestId: Long) {
        (activity as? MeetMeHubActivity)?.meetMeRequest?.timestamp = requestId
    }

    override fun closeView() {
        (activity as? MeetMeHubActivity)?.showLocationPicker()
    }

}
