/*
 * Settings row built from the marketing-email/clickout layout, which then overrides the row's text
 * with the clickout settings string.
 */
package com.ebay.app.preferences

import android.content.Context
import android.preference.Preference
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drarotor.android.beta.R

class ClickoutPreference(context: Context) : Preference(context) {

    override fun onCreateView(parent: ViewGroup): View {
        super.onCreateView(parent)
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.preference_marketing_email_clickout_item, parent, false)
        // The view id comes from com.ebay.app.R, while the layout and string come from the
        // imported R; the !! throws if this layout lacks that view.
        view.findViewById<TextView>(com.ebay.app.R.id.settingsPreferenceText)!!.setText(R.string.my_details_settings_clickout)
        return view
    }
}
