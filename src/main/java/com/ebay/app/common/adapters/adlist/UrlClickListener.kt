/*
 * Opens the stored URL with an ACTION_VIEW intent from the holder's context, letting the system
 * choose the handler.
 */
package com.ebay.app.common.adapters.adlist

import android.content.Intent
import android.net.Uri
import android.view.View

class UrlClickListener(
    private val holder: AdViewHolder<*>,
    private val url: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        holder.context.startActivity(intent)
    }
}
