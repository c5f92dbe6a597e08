/*
 * A base for refine rows with a text field; subclasses supply it by overriding editText. On attach
 * and on bind, it sets the focus listener and re-subscribes to text changes. Changes are debounced
 * and then sent through TextChangeMapper, TextChangeConsumer and notifyTextChanged to
 * postTextChanged. That method posts a RefineDrawerRowTextChangedEvent with the adapter position
 * if shouldPostText agrees. onRecycled reverses the setup: it clears the listener, hides the
 * keyboard if the field had focus, and disposes the subscription.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.ebay.app.search.ready.RefineDrawerRowTextChangedEvent
import com.ebay.app.search.refine.models.RefineDrawerRow
import app.logging.AppLog
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * View holder used for rows that contain a text field to capture text input
 */
abstract class TextInputViewHolder(itemView: View) : RefineBaseViewHolder(itemView) {

    private val focusListener = FocusListener(this)
    /**
     * Holds the one live text subscription; it is disposed before each re-subscribe and on
     * recycle.
     */
    private var textDisposable: Disposable? = null

    /**
     * With the default null, every step that touches editText does nothing, so a subclass without
     * a field posts no events.
     */
    protected open val editText: EditText?
        get() = null

    override fun onAttached() {
        super.onAttached()

        editText?.apply { onFocusChangeListener = focusListener }

        subscribeTextChanges()
    }

    override fun onRecycled() {
        super.onRecycled()
        editText?.onFocusChangeListener = null

        // The keyboard is hidden only when this row's field has focus, so recycling an unfocused
        // row leaves the keyboard alone.
        if (editText?.hasFocus() == true) {
            editText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let { service ->
                (service as InputMethodManager).hideSoftInputFromWindow(editText?.windowToken, 0)
            }
        }
        textDisposable?.dispose()
    }

    override fun bind(data: RefineDrawerRow) {
        super.bind(data)
        editText?.apply { onFocusChangeListener = focusListener }

        subscribeTextChanges()
    }

    protected open fun shouldPostText(text: String): Boolean = true

    private fun subscribeTextChanges() {
        editText?.let { editTextView ->
            moveCursorToEnd(editTextView)
            // Both onAttached and bind call this method, so the old subscription is disposed first
            // to avoid posting each change twice.
            textDisposable?.dispose()
            // If "abc" is typed with 50 ms gaps, one event with "abc" posts 200 ms after the last
            // key. RxBinding's textChangeEvents also emits the current text on subscribe, so each
            // re-subscribe posts the existing text once after the debounce.
            textDisposable =
                RxTextView.textChangeEvents(editTextView)
                    .debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .map(TextChangeMapper)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(TextChangeConsumer(this))
        }
    }

    private fun postTextChanged(text: String) {
        AppLog.debug(TAG2, "TextChanged")
        // Subclasses can override shouldPostText to skip some values; the default posts
        // everything.
        if (shouldPostText(text)) {
            EventBus.getDefault().post(RefineDrawerRowTextChangedEvent(adapterPosition, text))
        }
    }

    companion object {

        private fun moveCursorToEnd(text: EditText) {
            // Putting the selection at the text length places the cursor after the last character.
            text.setSelection(text.text.length)
        }

        // Gives the text change consumer access to the private postTextChanged
        fun notifyTextChanged(holder: TextInputViewHolder, text: String) {
            holder.postTextChanged(text)
        }

        private val TAG2 = AppLog.tagFor(TextInputViewHolder::class.java)
    }
}
