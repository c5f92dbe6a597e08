/*
 * Holds the address state behind UniversalLocationAddressEditText and turns user actions into
 * EventBus events. A committed address (Done, focus loss or clear) is stored in lastAddress and
 * posted as a ValueEvent. Typing instead posts a LocationSelectedEvent through AddressTextConsumer
 * once the text has been still for 500 ms. Writes to the field copy lastAddress back into the
 * view.
 */
package com.ebay.app.postAd.views.universalLocation

import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.EditorInfo
import com.ebay.app.postAd.events.ValueEvent
import com.ebay.app.postAd.utils.LocationViewState
import com.belrevex.messageBox.extensions.addTo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class UniversalLocationPresenter constructor(private val view: UniversalLocationAddressEditText,
                                             private val addressEditTextAfterTextChanges: Observable<CharSequence>,
                                             internal val eventBus: EventBus = EventBus.getDefault(),
                                             private val compositeDisposable: CompositeDisposable = CompositeDisposable()) {

    /**
     * Last address published or set; hasAddressChanged compares the field's current text with it.
     */
    private var lastAddress = ""
    private var viewState = LocationViewState.FUZZY_WITHOUT_POSTAL

    private fun publishAddressChanged() {
        // Reads the field first, so the event carries exactly the text shown.
        lastAddress = view.getAddressString()
        eventBus.post(ValueEvent(lastAddress))
    }

    private fun refreshAddressText() {
            updateAddressText()
    }

    private fun updateAddressText() {
            // setText feeds the after-text stream, so while subscribed, a non-blank lastAddress
            // also produces a LocationSelectedEvent 500 ms later.
            view.setAddressString(lastAddress)
            Log.d("PostAdUniversalLocation", "1st line new value: " + view.getAddressString())
    }

    fun onClearInput() {
        Log.d("PostAdUniversalLocation", "User cleared input")
        lastAddress = ""
        // The empty text written here is dropped by NonBlankTextPredicate, so clearing posts only
        // the ValueEvent below.
        refreshAddressText()
        eventBus.post(ValueEvent(lastAddress))
    }

    fun subscribeToTextChanges() {
        // The debounce passes only text unchanged for 500 ms: typing "1", "12", "123" quickly
        // yields one event for "123", and blank text is then dropped. The after-text stream emits
        // its current value on subscription, so a non-blank field also publishes once after
        // subscribing.
        addressEditTextAfterTextChanges
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(NonBlankTextPredicate)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(AddressTextConsumer(this)).addTo(compositeDisposable)
    }

    fun onEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            publishAddressChanged()
            view.showKeyboard()
            return true
        }

        return false
    }

    fun onFocusChanged(hasFocus: Boolean) {
        // Losing focus commits the address just as Done does.
        if (!hasFocus) {
            publishAddressChanged()
        }
    }

    fun dispose() {
        compositeDisposable.clear()
    }

    fun hasAddressChanged(): Boolean = lastAddress != view.getAddressString()

    fun showError(error: String?) {
        view.setErrorText(error)
        // A null or empty error only clears the error text; the helper text stays as it was.
        if (!error.isNullOrEmpty()) {
            // hide the helper text while an error is shown
            view.setHelperText("")
            view.setHelperTextAlwaysShown(false)
        }
    }

    fun setAddress(addressString: String) {
        // Equal addresses are skipped, so the field is not rewritten and no text events fire.
        if (!TextUtils.equals(lastAddress, addressString)) {
            lastAddress = addressString
            refreshAddressText()
        }
    }

    fun setLocationViewState(locationViewState: LocationViewState) {
        if (viewState != locationViewState) {
            // A new state rewrites the field from lastAddress, discarding any typed text not yet
            // published.
            viewState = locationViewState
            refreshAddressText()
        }
    }
}
