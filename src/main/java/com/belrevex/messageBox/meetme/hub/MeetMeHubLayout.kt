/*
 * Builds the meeting proposal screen as one vertical column with Anko and hands the views back
 * through lateinit fields. The owning fragment can read those fields only after createView has
 * run, because reading one earlier throws. The three picker rows come first, the map takes
 * whatever height is left, and the send button sits at the bottom.
 */
package com.belrevex.messageBox.meetme.hub

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.R
import com.belrevex.messageBox.meetme.MeetMeSpokeView
import com.google.android.gms.maps.MapView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.verticalLayout

/**
 * The screen for proposing a meeting: day, time and place, a map of the place and the send
 * button.
 */
internal class MeetMeHubLayout : AnkoComponent<Fragment> {
    lateinit var spokeDate: MeetMeSpokeView
    lateinit var spokeTime: MeetMeSpokeView
    lateinit var spokeLocation: MeetMeSpokeView
    lateinit var mapView: MapView
    lateinit var sendMeetmeButton: TextView

    override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
        verticalLayout {
            // The 0 passed to ankoView is the theme resource, and zero applies no extra theme.
            spokeDate = ankoView({ MeetMeSpokeView(it) }, 0) {
                id = R.id.mb_id_meetme_hub_date
                setHint(R.string.mb_string_meetme_hub_spoke_date)
            }
            spokeTime = ankoView({ MeetMeSpokeView(it) }, 0) {
                id = R.id.mb_id_meetme_hub_time
                setHint(R.string.mb_string_meetme_hub_spoke_time)
            }
            spokeLocation = ankoView({ MeetMeSpokeView(it) }, 0) {
                id = R.id.mb_id_meetme_hub_location
                setHint(R.string.mb_string_meetme_hub_spoke_location)
            }
            mapView = ankoView({ MapView(it) }, 0) {
                id = R.id.mb_id_meetme_hub_mapview
                // Height 0 with weight 1 makes the map fill the space that the rows and the button
                // leave.
                layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1f)
            }
            sendMeetmeButton = themedTextView(R.style.mb_style_meetme_button) {
                id = R.id.mb_id_meetme_hub_send_button
                textResource = R.string.mb_string_meetme_hub_send_button
                // Set after the style, so it overrides any minHeight the style gives.
                minHeight = dip(48)
            }
        }
    }
}
