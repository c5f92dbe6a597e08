/*
 * Hosts a map and a text field for picking a meeting location, sending input events to the
 * presenter and implementing the LocationPickerView callbacks that update the field, markers and
 * camera. The initial address is read from the hosting MeetMeHubActivity's request in onCreate,
 * and the chosen address is written back to it before navigating back. Input streams are
 * subscribed in onStart and cleared in onStop, while each lifecycle callback is forwarded to the
 * MapView by hand. The map arrives asynchronously in initMap; until then map is null and every map
 * call is skipped.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.R
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addPinMarker
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.createFragmentView
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeBy
import com.belrevex.messageBox.extensions.toGeoLocation
import com.belrevex.messageBox.extensions.toLatLng
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity
import com.belrevex.messageBox.models.GeoLocation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.editorActions
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class LocationPickerFragment : Fragment(), LocationPickerView, DisposableHolder {

    companion object {
        /**
         * Request code that onRequestPermissionsResult matches to recognise the answer to
         * requestLocationPermission.
         */
        private const val PERMISSION_REQUEST_LOCATION = 458

        fun newInstance() = LocationPickerFragment()
    }

    /**
     * Lazy, so the presenter is first built in onCreate, with this fragment as its view.
     */
    private val presenter by lazy { MeetMeLocationPickerPresenter(this) }
    private val layout = LocationPickerComponent()
    private val disposables = CompositeDisposable()
    /**
     * Set only inside the getMapAsync callback; every use goes through ?. so calls before that do
     * nothing.
     */
    private var map: GoogleMap? = null
    // false after a programmatic camera move, so the following idle event is not reported as a user move
    private var isCameraIdle = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty string when the host is not a MeetMeHubActivity or its request or
        // address is null.
        presenter.setInitialAddress(getInitialAddress())
    }

    override val disposable: CompositeDisposable
        get() = disposables

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        activity?.setTitle(getString(R.string.mb_string_meetme_hub_spoke_location))
        return layout.createFragmentView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        presenter.start()

        layout.mapView.onStart()

        // throttleFirst keeps only the first event in each one-second window; two Done presses 300
        // ms apart produce a single search.
        layout.locationInput.editorActions()
            .filter(ImeDoneFilter)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeBy {
                presenter.onSearchInput(layout.locationInput.text.toString())
            }.addTo(disposable)

        // Sends the field's current text, whatever it holds at click time, as the chosen location.
        layout.setLocationButton.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeBy {
                presenter.onSetLocationClicked(layout.locationInput.text.toString())
            }.addTo(disposable)

        layout.clearInputButton.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeBy {
                presenter.onClearClicked()
            }.addTo(disposable)
    }

    override fun onStop() {
        layout.mapView.onStop()
        // clear() disposes the current subscriptions but leaves the container usable, so the next
        // onStart can add new ones.
        disposable.clear()
        presenter.stop()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        layout.mapView.onResume()
    }

    override fun onPause() {
        layout.mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        layout.mapView.onDestroy()
        disposeIfNeeded()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        layout.mapView.onLowMemory()
    }

    /**
     * Both callers in this class reach it only after the permission is found granted or has just
     * been granted.
     */
    @SuppressLint("MissingPermission")
    fun enableMyLocation() {
        map?.uiSettings?.setMyLocationButtonEnabled(true)
        map?.isMyLocationEnabled = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            PERMISSION_REQUEST_LOCATION ->
                // Enable the my location layer if the permission has been granted.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableMyLocation()
                }
        }
    }

    private fun requestLocationPermission() {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PERMISSION_REQUEST_LOCATION)
    }

    private fun checkLocationPermission() {
        // If the fragment has no context, neither the request nor the location layer happens.
        context?.let {
            if (ContextCompat.checkSelfPermission(it,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission()
            } else {
                enableMyLocation()
            }
        }
    }

    override fun initMap() {
        // Passing null gives the map view no saved state to restore.
        layout.mapView.onCreate(null)

        layout.mapView.getMapAsync {
            map = it

            presenter.onMapReady()

            map?.let {
                val gmo = GoogleMapOptions()
                gmo.liteMode(false)
                it.mapType = gmo.mapType
            }

            map?.uiSettings?.isMapToolbarEnabled = false
            map?.uiSettings?.isZoomControlsEnabled = true

            checkLocationPermission()

            // The flag starts false, so the first idle after loading is not reported. After
            // moveCamera sets it false, the next idle is skipped and sets it true; a later pan by
            // the user then reaches onMapMoved with the camera target.
            map?.setOnCameraIdleListener {
                val latLng = map?.cameraPosition?.target?.toGeoLocation()
                if (isCameraIdle && latLng != null) {
                    presenter.onMapMoved(latLng)
                }
                isCameraIdle = true
            }
        }
    }

    override fun showHint(hintResId: Int?) {
        layout.locationInput.hint = "Enter location or move the map"
    }

    override fun setInputText(address: String) {
        layout.locationInput.setText(address)
    }

    override fun setInputTextResource(textResId: Int?) {
        if (textResId == null) {
            layout.errorText.setText(null)
        } else {
            layout.errorText.setText(textResId)
        }
    }

    override fun setLocationButtonVisible(visible: Boolean) {
        layout.clearInputButton.setVisible(visible)
    }

    override fun setClearButtonVisible(visible: Boolean) {
        layout.progressBar.setVisible(visible)
    }

    override fun showLocation(location: GeoLocation) {
        // Clears first so only the newest pin stays on the map.
        map?.clear()
        map?.let {
            it.addPinMarker(location.toLatLng())
        }
    }

    override fun moveCamera(zoom: Float, location: GeoLocation) {
        // Reset before the move so that the idle event it causes finds the flag false.
        isCameraIdle = false
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(location.toLatLng(), zoom))
    }

    override fun clearMap() {
        map?.clear()
    }

    override fun onAddressSelected(address: String) {
        (activity as? MeetMeHubActivity)?.meetMeRequest?.address = address
        activity?.onBackPressed()
    }

    override fun hideKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            layout.locationInput.windowToken,
            0
        )
    }

    private fun getInitialAddress(): String {
        return (activity as? MeetMeHubActivity)?.meetMeRequest?.address ?: ""
    }
}
