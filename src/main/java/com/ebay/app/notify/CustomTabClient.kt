package com.ebay.app.notify

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens web links outside the app, in the browser. It holds no connection to the browser, so
 * there is nothing to release when its screen ends.
 */
class CustomTabClient(private val context: Context) {

    /**
     * Opens the link; a link no app can open is ignored.
     */
    fun launchUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no browser installed
        }
    }

    fun close() = Unit

    fun unbind() = close()
}
