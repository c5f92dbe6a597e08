/*
 * The VIN entry variant with a lookup button and a separate error label. createPresenter supplies
 * a VinCheckPresenter to the base VinView, which checkPresenter casts back. Errors appear both in
 * the label and on the edit text. Clearing the error hides the label, and editing the text clears
 * the presenter's VIN error.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ebay.app.postAd.presenters.VinCheckPresenter
import com.ebay.app.postAd.views.attributes.VinPresenter
import com.drarotor.android.beta.R

class PostAdVinViewUK @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VinView(context, attrs) {

    /**
     * The cast holds because createPresenter always returns a VinCheckPresenter.
     */
    internal val checkPresenter: VinCheckPresenter
        get() = presenter as VinCheckPresenter

    /**
     * Resolved during construction; !! throws NullPointerException if the layout lacks the id.
     */
    private val lookupButton: ImageView = findViewById(R.id.car_vin_item_lookup_button)!!
    private val errorTextView: TextView = findViewById(R.id.car_vin_error_text)!!

    init {
        lookupButton.setOnClickListener(LookupClickListener(this))
    }

    override fun createPresenter(): VinPresenter =
            VinCheckPresenter(this)

    override fun clearEditError() {
        super.clearEditError()
        // INVISIBLE rather than GONE keeps the label's space, so hiding the error does not shift
        // the layout.
        errorTextView.visibility = View.INVISIBLE
    }

    override fun updatePresenterFromText() {
        super.updatePresenterFromText()
        checkPresenter.clearVinError()
    }

    override fun setErrorOnVinEditText(error: String) {
        errorTextView.visibility = View.VISIBLE
        errorTextView.text = error
        vinEditText?.setError(error)
    }

}
