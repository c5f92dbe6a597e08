/*
 * Compound address field that inflates its layout, wires clear, editor-action and focus listeners,
 * and hands each decision to a UniversalLocationPresenter it creates. Public calls go to the
 * presenter, which writes back through the internal setters, so text, error and helper state
 * change only by that route. The presenter's debounced text subscription exists only between
 * onStart and onStop, which should be called in pairs, because each onStart adds another
 * subscription.
 */
package com.ebay.app.postAd.views.universalLocation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.postAd.widgets.PostEditText
import com.ebay.app.postAd.utils.LocationViewState
import com.drarotor.android.beta.R
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable

class UniversalLocationAddressEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : ConstraintLayout(context, attrs, defStyleAttr) {

    internal val presenter: UniversalLocationPresenter
    private var clearButton: ImageView
    private var addressEditText: PostEditText
    /**
     * Emits text changes except the value present at subscription; callers get it through
     * getAddressTextChanges.
     */
    private val addressTextChanges: Observable<CharSequence>
    private val addressAfterTextChanges: Observable<CharSequence>

    init {
        val view = View.inflate(context, R.layout.universal_location_address_view, this)
        addressEditText = view.findViewById(R.id.universal_address_entry)!!
        // This stream must exist before the presenter is built, since the presenter takes it in
        // its constructor. Having no skipInitialValue, it emits the current text as soon as it is
        // subscribed.
        addressAfterTextChanges = RxTextView
                .afterTextChangeEvents(addressEditText)
                .map(TextViewTextMapper)
        addressTextChanges = RxTextView.textChanges(addressEditText)
                .skipInitialValue()
        // Created before the listeners are set, because they read presenter when an event fires.
        presenter = UniversalLocationPresenter(this, addressAfterTextChanges)
        clearButton = view.findViewById(R.id.universal_address_clear)!!
        clearButton.setOnClickListener(AddressClearClickListener(this))
        addressEditText.setOnEditorActionListener(AddressEditorActionListener(this))
        addressEditText.setOnFocusChangeListener(AddressFocusChangeListener(this))
    }

    fun getAddressEditText(): PostEditText = addressEditText

    fun getAddressTextChanges(): Observable<CharSequence> = addressTextChanges

    /**
     * True when the field text differs from the address last published or set.
     */
    fun isAddressChanged(): Boolean = presenter.hasAddressChanged()

    fun clearError() {
        // Passing null clears the error but does not bring back helper text that the presenter
        // hid.
        setError(null)
    }

    fun getAddressString(): String = addressEditText.text.toString()

    fun showKeyboard() {
        ViewUtils.hideSoftInputForView(context, addressEditText)
    }

    fun submitAddress() {
        // Behaves like pressing Done: it publishes the current text as the address.
        presenter.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    fun onStart() {
        presenter.subscribeToTextChanges()
    }

    fun onStop() {
        // Clears the debounced subscription; a later onStart can subscribe again.
        presenter.dispose()
    }

    fun setAddress(addressString: String) {
        // Goes through the presenter, which ignores an address equal to the last one and leaves
        // the field untouched.
        presenter.setAddress(addressString)
    }

    internal fun setAddressString(addressString: String) {
        // Called by the presenter; setText fires the text-change streams just as typing does.
        addressEditText.setText(addressString)
    }

    fun setError(error: String?) {
        presenter.showError(error)
    }

    internal fun setErrorText(error: String?) {
        addressEditText.error = error
    }

    internal fun setHelperText(helperText: String) {
        addressEditText.helperText = helperText
    }

    internal fun setHelperTextAlwaysShown(alwaysShown: Boolean) {
        addressEditText.helperTextAlwaysShown = alwaysShown
    }

    fun setLocationViewState(locationViewState: LocationViewState) {
        presenter.setLocationViewState(locationViewState)
    }
}
