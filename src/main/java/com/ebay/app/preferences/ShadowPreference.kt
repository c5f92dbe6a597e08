/*
 * Settings row that draws only the settings-list shadow layout, with no state or bound text of its
 * own.
 */
package com.ebay.app.preferences

import android.content.Context
import android.preference.Preference
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarotor.android.beta.R

class ShadowPreference(context: Context) : Preference(context) {

    override fun onCreateView(parent: ViewGroup): View {
        super.onCreateView(parent)
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false, so the preference list attaches the returned row itself.
        return inflater.inflate(R.layout.settings_list_shadow, parent, false)
    }
}
