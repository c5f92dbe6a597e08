/*
 * Shows a WelcomeNotificationView built in code as the whole screen, under the welcome
 * notification title. start is the way in and needs only a context.
 */
package com.ebay.app.notificationCenter.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belrevex.notificationCenter.view.WelcomeNotificationView
import com.drarotor.android.beta.R

/** The welcome notification opened: what the notification centre is for. */
class WelcomeNotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.notification_center_welcome_notification_title)
        setContentView(WelcomeNotificationView(this))
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with no extras, and the screen reads nothing from its intent.
            context.startActivity(Intent(context, WelcomeNotificationActivity::class.java))
        }
    }
}
