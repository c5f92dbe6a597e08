/*
 * Settings row whose title, subtitle and visibilities are stored through setters and applied to
 * the PayPal layout each time its view is created.
 */
package com.ebay.app.preferences

import android.content.Context
import android.preference.Preference
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drarotor.android.beta.R

class PayPalPreference(context: Context) : Preference(context) {

    /**
     * Both text fields must be set before onCreateView runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleMessage: String
    private lateinit var subtitleMessage: String
    /**
     * Both visibilities default to 0, which is View.VISIBLE, so the subtitle and chevron show
     * unless set otherwise.
     */
    private var subtitleVisibility: Int = 0
    private var chevronVisibility: Int = 0

    fun setTitleMessage(text: String) {
        this.titleMessage = text
    }

    fun setSubtitleMessage(text: String) {
        this.subtitleMessage = text
    }

    fun setSubtitleVisibility(visibility: Int) {
        this.subtitleVisibility = visibility
    }

    fun setChevronVisibility(visibility: Int) {
        this.chevronVisibility = visibility
    }

    override fun onCreateView(parent: ViewGroup): View {
        super.onCreateView(parent)
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.preference_paypal_item, parent, false)

        // Each !! throws if the inflated layout is missing that view id.
        val titleText = view.findViewById<TextView>(R.id.link_title)!!
        titleText.text = titleMessage

        val subtitleText = view.findViewById<TextView>(R.id.link_subtitle)!!
        subtitleText.text = subtitleMessage
        subtitleText.visibility = subtitleVisibility

        val chevronImage = view.findViewById<View>(R.id.link_paypal_setting_chevron)!!
        chevronImage.visibility = chevronVisibility

        return view
    }
}
