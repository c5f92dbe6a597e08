/*
 * Drives a meeting-request form. View callbacks replace parts of an immutable MeetMeHubViewState
 * held in a BehaviorSubject, and observeState subscribes to that subject so each emitted state
 * re-renders the time, date and address fields and their errors. The subject is created with the
 * initial empty state, so the change handlers can read its value with !! and copy it. Submitting
 * first validates the current state, moving missing fields to error states, then turns the date
 * and time into milliseconds and reports the request as sent. A non-empty address also starts a
 * location lookup whose result pins the map and moves its camera, and onDestroy clears every
 * subscription collected in disposable.
 */
package com.belrevex.messageBox.meetme.hub

import com.belrevex.messageBox.R
import com.belrevex.messageBox.analytics.AnalyticsHelper
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.applySchedulers
import com.belrevex.messageBox.extensions.ignore
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.meetme.MeetMeTimeFormatter
import com.belrevex.messageBox.models.GeoLocation as Address2
import com.belrevex.messageBox.repositories.LocationRepository
import com.belrevex.messageBox.utils.TagLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class MeetMeHubPresenter(
        private val view: MeetMeHubView,
        private val locationRepository: LocationRepository = LocationRepository.instance,
        private val formatter: MeetMeTimeFormatter = MeetMeTimeFormatter(),
        private val analyticsHelper: AnalyticsHelper = AnalyticsHelper.instance,
        private val logger: TagLogger = TagLogger(MeetMeHubPresenter::class.java.name)
) : DisposableHolder {

    /**
     * A BehaviorSubject replays its latest state to a new subscriber, so observeState renders the
     * current form at once, even if changes happened before it subscribed.
     */
    private val stateSubject = BehaviorSubject.createDefault(MeetMeHubViewState.initial)
    override val disposable = CompositeDisposable()

    fun onClose() {
        view.closeView()
    }

    fun onTimeClicked() {
        view.openTimePicker()
    }

    /**
     * The address is read from the view only when it is confirmed, not as it is typed.
     */
    fun onAddressConfirmed() {
        onAddressChanged(view.getAddress())
    }

    fun onSubmitClicked() {
        stateSubject.value?.let { state ->
            submit(state)
        }
    }

    fun observeState() {
        view.loadMap()
        stateSubject
                .applySchedulers()
                .subscribeOnNext { updateUI(it) }
                .addTo(disposable)
    }

    fun onDestroy() {
        clearDisposables()
    }

    fun onDateClicked() {
        view.openDatePicker()
    }

    /**
     * Each render extension picks what the view shows from the state's subtype. An error subtype
     * only sets the error and leaves the field's text as it was.
     */
    private fun updateUI(state: MeetMeHubViewState) {
        log("updateUI. ${state.addressState}")

        state.timeState.render()
        state.dateState.render()
        state.addressState.render()
    }

    private fun TimeState.render() {
        when (this) {
            is TimeState.TimeSelected -> {
                view.setTime(formatter.formatTime(this.hour, this.minute))
                // Passing null removes any error shown earlier. Without it, a fixed field would
                // keep its old error message.
                view.showTimeError(null)
            }
            is TimeState.TimeError -> view.showTimeError(R.string.mb_string_meetme_hub_error_missing_time)
            is TimeState.TimeCleared -> {
                view.setTime("")
                view.showTimeError(null)
            }
        }
    }

    private fun DateState.render() {
        when (this) {
            is DateState.Content -> {
                view.setDate(formatter.formatDate(this.year, this.month, this.day))
                view.showDateError(null)
            }
            is DateState.Error -> view.showDateError(R.string.mb_string_meetme_hub_error_missing_date)
            is DateState.Cleared -> {
                view.setDate("")
                view.showDateError(null)
            }
        }
    }

    private fun LocationState.render() {
        when (this) {
            is LocationState.Content -> {
                view.setAddress(this.address)
                view.showLocationError(null)
            }
            is LocationState.Error -> view.showLocationError(R.string.mb_string_meetme_hub_error_missing_location)
            is LocationState.Idle -> {
                view.setAddress("")
                view.showLocationError(null)
            }
        }
    }

    /**
     * When validate returns false it may already have emitted an error state, and nothing is sent.
     * After a true result, build can only fail if validate and build disagree about which subtypes
     * are valid.
     */
    private fun submit(state: MeetMeHubViewState) {
        if (state.validate()) {
            when (val result = state.build()) {
                is BuildResult.Success -> {
                    onRequestSent(result.timeInMillis)
                }
                BuildResult.Invalid -> throw Exception("Unknown error while input validation, input must be valid")
            }
        }
    }

    /**
     * Each `?: return` leaves the whole function early. For example, if dateState is Cleared, the
     * result is Invalid and the formatter is never called. The address is not part of the result,
     * so only validate requires it.
     */
    private fun MeetMeHubViewState.build(): BuildResult {
            return formatter.toTimeMillis(
                    (dateState as? DateState.Content)?.year ?: return BuildResult.Invalid,
                    (dateState as? DateState.Content)?.month ?: return BuildResult.Invalid,
                    (dateState as? DateState.Content)?.day ?: return BuildResult.Invalid,
                    (timeState as? TimeState.TimeSelected)?.hour ?: return BuildResult.Invalid,
                    (timeState as? TimeState.TimeSelected)?.minute ?: return BuildResult.Invalid
            ).let {
                BuildResult.Success(it)
            }
    }

    // Missing inputs are switched to their error state, which the UI then renders.
    private fun MeetMeHubViewState.validate(): Boolean {
        // The checks run in the order date, time, address, and the method returns at the first
        // failure. If date and time are both Cleared, the first submit shows only the date error.
        // The time error appears on a later submit, once the date is set.
        when (dateState) {
            is DateState.Cleared -> {
                // copy is taken from the receiver, which is the state submit was given. The new
                // state keeps the other two fields as they were at the click.
                stateSubject.onNext(copy(dateState = DateState.Error()))
                return false
            }
            is DateState.Content -> ignore()
            is DateState.Error -> return false
        }

        when (timeState) {
            is TimeState.TimeCleared -> {
                stateSubject.onNext(copy(timeState = TimeState.TimeError()))
                return false
            }
            is TimeState.TimeSelected -> ignore()
            is TimeState.TimeError -> return false
        }

        when (addressState) {
            is LocationState.Idle -> {
                stateSubject.onNext(copy(addressState = LocationState.Error()))
                return false
            }
            is LocationState.Content -> ignore()
            is LocationState.Error -> return false
        }

        return true
    }

    fun onDateChanged(year: Int, month: Int, day: Int) {
        log("onDateChanged: $day of  month $month")
        trackEvent("MeetMeRequestDateSuccess")

        // Only the date part is replaced. The time and address states are carried over unchanged
        // by copy.
        stateSubject.value!!
                .copy(dateState = DateState.Content(year, month, day))
                .let {
                    stateSubject.onNext(it)
                }
    }

    fun onTimeChanged(hour: Int, minute: Int) {
        log("onTimeChanged: $hour: $minute")
        trackEvent("MeetMeRequestTimeSuccess")

        stateSubject.value!!
                .copy(timeState = TimeState.TimeSelected(hour, minute))
                .let {
                    stateSubject.onNext(it)
                }
    }

    private fun onAddressChanged(address: String) {
        log("onAddressChanged: $address")

        // An empty address resets the field to Idle, so a later submit flags the location as
        // missing.
        if (address.isEmpty()) {
            stateSubject.value!!
                    .copy(addressState = LocationState.Idle)
                    .let {
                        stateSubject.onNext(it)
                    }
        } else {
            // The address is stored as Content before the lookup starts. Submit therefore depends
            // only on the text, not on whether the lookup succeeds.
            stateSubject.value!!
                    .copy(addressState = LocationState.Content(address))
                    .let {
                        stateSubject.onNext(it)
                    }
            requestLocation(address)
        }
    }

    private fun onAddressReceived(address: Address2) {
        log("onAddressReceived: $address")

        view.addPin(address)
        view.moveCamera(address)
    }

    private fun onRequestSent(timestamp: Long) {
        // The event is tracked before the view shows the sent state and then the progress
        // indicator.
        trackEvent("MeetMeRequestSent")

        view.showRequestSent(timestamp)
        view.showProgress()
    }

    private fun requestLocation(address: String) {
        locationRepository
                .getLocationByAddress(address)
                .applySchedulers()
                .subscribe({ onAddressReceived(it) }, {})
                .addTo(disposable)
    }

    private fun trackEvent(event: String) {
        analyticsHelper.trackEvent(event)
    }

    private fun log(message: String) {
        logger.log(message)
    }
}
