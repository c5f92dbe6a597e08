/*
 * Clickable span that starts an ACTION_VIEW intent for its URL from the owning view's context when
 * tapped, opening the terms page.
 */
package com.ebay.app.postAd

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

internal class TermsLinkSpan(private val owner: BayTreeViewAu,
                             private val url: String,
                             private val text: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        owner.context.startActivity(intent)
    }
}
