/*
 * Settings row showing the shared marketing-email/clickout layout as inflated, without the text
 * override that ClickoutPreference applies.
 */
package com.ebay.app.preferences

import android.content.Context
import android.preference.Preference
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarotor.android.beta.R

class MarketingEmailPreference(context: Context) : Preference(context) {

    override fun onCreateView(parent: ViewGroup): View {
        super.onCreateView(parent)
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false so the list attaches the row itself.
        return inflater.inflate(R.layout.preference_marketing_email_clickout_item, parent, false)
    }
}
