/*
 * Binds the home feed header, which has an optional info icon and a location label. Each bind
 * fills the label either at once from LocationCache or through a background CurrentLocationTask,
 * whose result returns via showLocation and LocationTextTask, and then posts a
 * HomeFeedRefreshEvent. Icon clicks reach postIconPosition through IconClickListener, and label
 * taps reach postLocationTap through a debounced Rx stream and LocationTapConsumer. Both end as
 * EventBus events, and onDetach clears the Rx subscription.
 */
package com.ebay.app.home.adapters.viewHolders

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.location.LocationProvider
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.utils.AppSettingsImpl
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.common.utils.FusedLocationHelper as Geolocation
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.common.utils.extensions.changeVisibility
import com.ebay.app.home.models.HomeFeedHeaderWidget
import com.ebay.app.events.HomeFeedHeaderClickedEvent
import com.ebay.app.events.HomeFeedRefreshEvent
import com.ebay.app.events.HomeFeedScrollEvent
import com.ebay.app.permissions.PermissionsChecker
import com.belrevex.messageBox.extensions.addTo
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class LocationHeaderWidgetHolder(view: View, private val iconVisible: Boolean, private val currentLocationProcessor: LocationProvider) : WidgetViewHolder<HomeFeedHeaderWidget>(view) {
    private val rootView: View = view
    private val iconView: ImageView = view.findViewById(R.id.home_feed_header_icon)!!
    /**
     * Internal so LocationTextTask can set the label from the posted runnable.
     */
    internal val locationText: TextView = view.findViewById(R.id.home_feed_location_text)!!
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onDetach() {
        super.onDetach()
        disposables.clear()
    }

    /**
     * The widget argument is not read; everything shown comes from config, permissions and
     * LocationCache.
     */
    override fun bindModel(widget: HomeFeedHeaderWidget?) {
		iconView.changeVisibility(iconVisible)
        iconView.setImageDrawable(ViewUtils.getTintedDrawableWithColor(R.drawable.icon_info, R.color.home_feed_search_hint_text))
        iconView.setOnClickListener(IconClickListener(this))
        refreshLocationText()
        // Debounced by 400 ms, so a burst of taps gives one scroll event, sent 400 ms after the
        // last tap. Each bind replaces the previous subscription in disposables.
        disposables.clear()
        RxView.clicks(locationText).debounce(400, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(LocationTapConsumer<Any>(this)).addTo(disposables)
    }

    private fun hasLocationPermission() = PermissionsChecker.getInstance().canUseLocation(AppSettingsImpl.getInstance())

    /**
     * Both inputs are read on the calling thread and the one-thread executor runs the lookup.
     * shutdown() lets that task finish before its thread ends.
     */
    private fun requestCurrentLocation() {
        val location = Geolocation.getInstance().lastKnownLocation
        val locationIds = LocationCache.getInstance().searchLocationIds
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(CurrentLocationTask(this, location, locationIds))
        executor.shutdown()
    }

    /**
     * Called from CurrentLocationTask's worker thread. Views may only be changed on the main
     * thread, so the update is posted to the main looper.
     */
    internal fun showLocation(location: Location) {
        val handler = Handler(Looper.getMainLooper())
        handler.post(LocationTextTask(this, location))
    }

    private fun refreshLocationText() {
        // With the GPS flag off, the label lists every cached location. With it on, it names the
        // first cached location when current location is enabled and permitted; otherwise it waits
        // for the background lookup.
        if (StateUtils().isUseGpsLocationOnHomeFeed()) {
            if (AppConfig.getInstance().isCurrentLocationEnabled() && hasLocationPermission()) {
                val locations = LocationCache.getInstance().locations
                locationText.text = currentLocationProcessor.getLocationName(locations.first())
            } else {
                requestCurrentLocation()
            }
        } else {
            locationText.text = FormatUtils.joinLocationNames(LocationCache.getInstance().locations)
        }
        // Posted in every branch, so in the background branch it goes out before the label text is
        // set.
        EventBus.getDefault().post(HomeFeedRefreshEvent())
    }

    internal fun postIconPosition() {
        val ivPosition = IntArray(2)
        // Fills [x, y] of the icon's top-left corner in window coordinates; the event carries
        // these along with the measured size.
        iconView.getLocationInWindow(ivPosition)
        EventBus.getDefault().post(HomeFeedHeaderClickedEvent(ivPosition[0], ivPosition[1], iconView.measuredWidth, iconView.measuredHeight))
    }

    internal fun postLocationTap() {
        EventBus.getDefault().post(HomeFeedScrollEvent())
    }
}
