/*
 * Runs the meet-me flow around one shared draft. start() puts the address in an intent extra, and
 * onCreate copies it into the draft before showing the hub fragment in a full-screen frame.
 * showLocationPicker swaps in the picker on top of the hub. sendMeetMeRequest then formats the
 * draft into message text, sends it and closes the screen.
 */
package com.belrevex.messageBox.meetme.hub

import com.belrevex.messageBox.meetme.hub.MeetMeHubDraft as MeetMeRequest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.belrevex.messageBox.R
import com.belrevex.messageBox.meetme.MeetMeMapper
import com.belrevex.messageBox.meetme.hub.locationPicker.LocationPickerFragment
import com.belrevex.messageBox.repositories.MessageCreator
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.intentFor

class MeetMeHubActivity : AppCompatActivity() {

    /**
     * Public so the hosted fragments can fill in the draft; it is created on first access.
     */
    val meetMeRequest by lazy { MeetMeRequest() }

    companion object {
        fun start(context: Context, address: String) {
            createIntent(context, address).run {
                context.startActivity(this)
            }
        }

        private fun createIntent(context: Context, address: String): Intent {
            return context.intentFor<MeetMeHubActivity>().apply {
                // This key must match the one read back in onCreate.
                putExtra("meetme_place", address)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null intent or missing extra leaves the address empty rather than null.
        meetMeRequest.address = intent?.getStringExtra("meetme_place") ?: ""

        frameLayout {
            // The id is set before the transaction below, which targets this container.
            id = R.id.mb_id_meetme_hub_content
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.mb_id_meetme_hub_content, MeetMeHubFragment.create())
                .commit()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem) = run {
        // Up is treated as Back, so it pops the picker if shown, otherwise leaves.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        super.onOptionsItemSelected(item)
    }

    fun showLocationPicker() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.mb_id_meetme_hub_content, LocationPickerFragment.newInstance())
            .addToBackStack(LocationPickerFragment::class.java.name)
            .commit()
    }

    fun sendMeetMeRequest() {
        val text = MeetMeMapper.instance.formatRequest(meetMeRequest)
        MessageCreator.instance.sendMessage(text)
        // Closes the hub once the message is handed off, so the draft is not sent twice.
        finish()
    }
}
