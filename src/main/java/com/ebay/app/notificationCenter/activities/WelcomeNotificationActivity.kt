package com.ebay.app.notificationCenter.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.drarotor.android.beta.R
import org.jetbrains.anko.dip

/** The welcome notification opened: what the notification centre is for. */
class WelcomeNotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.notification_center_welcome_notification_title)
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(16), dip(16), dip(16), dip(16))
            addView(ImageView(context).apply {
                adjustViewBounds = true
                setImageResource(R.drawable.welcome_notification_preview)
            })
            addView(TextView(context).apply {
                textSize = 20f
                setPadding(0, dip(16), 0, dip(8))
                setText(R.string.notification_center_welcome_notification_title)
            })
            addView(TextView(context).apply { setText(R.string.notification_center_welcome_notification_message) })
        }
        setContentView(ScrollView(this).apply { addView(page) })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, WelcomeNotificationActivity::class.java))
        }
    }
}
