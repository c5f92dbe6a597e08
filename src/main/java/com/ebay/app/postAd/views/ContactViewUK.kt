/*
 * Contact section with email and phone switches and an inline error line, driven by a
 * StatefulContactPresenter that the view creates for itself. The presenter calls back through the
 * StatefulView methods to set the switches and to show or clear the error. The switch listeners
 * receive this view so that user toggles can reach the presenter.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.ebay.app.postAd.views.attributes.ContactPresenter
import com.ebay.app.postAd.views.attributes.StatefulContactPresenter
import com.drarotor.android.beta.R

class ContactViewUK @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ContactView(
    context,
    attrs,
    defStyle
), StatefulContactPresenter.StatefulView {

    /**
     * These lookups run while properties initialise, so the superclass constructor must already
     * have inflated the layout; the !! fails at once if an id is absent.
     */
    private val emailSwitch: SwitchCompat = findViewById(R.id.universal_contact_email_switch)!!
    private val phoneSwitch: SwitchCompat = findViewById(R.id.universal_contact_phone_switch)!!
    private val errorView: TextView = findViewById(R.id.universal_contact_phone_or_email_error)!!

    /**
     * The cast holds only because createPresenter below returns a StatefulContactPresenter.
     */
    private val statefulPresenter: StatefulContactPresenter
        get() = presenter as StatefulContactPresenter

    override fun createPresenter(): ContactPresenter = StatefulContactPresenter(this)

    init {
        // Property initialisers and init blocks run in declaration order, so the switches already
        // exist when the listeners are attached.
        emailSwitch.setOnCheckedChangeListener(EmailSwitchListener(this))
        phoneSwitch.setOnCheckedChangeListener(PhoneSwitchListener(this))
    }

    override fun showError(resId: Int) {
        errorView.visibility = VISIBLE
        errorView.setText(resId)
    }

    override fun clearError() {
        errorView.visibility = GONE
    }

    override fun setEmailSwitchChecked(checked: Boolean) {
        emailSwitch.isChecked = checked
    }

    override fun setPhoneSwitchChecked(checked: Boolean) {
        phoneSwitch.isChecked = checked
    }

    override fun notifyDataChanged() {
        presenter.showValidation()

        // Super notify data changed but have to specifically on our own presenter first
        super.notifyDataChanged()
    }

    companion object {
        /**
         * Gives code outside the class access to the private, typed presenter.
         */
        fun getPresenterOf(view: ContactViewUK): StatefulContactPresenter = view.statefulPresenter
    }
}
