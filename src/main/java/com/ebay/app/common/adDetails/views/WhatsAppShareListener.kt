package com.ebay.app.common.adDetails.views

import android.view.View

/**
 * This class responds to clicks on the Whatsapp icon in the ad share view
 */
internal class WhatsAppShareListener constructor(private val shareView: AdDetailsShareView) : View.OnClickListener {
    override fun onClick(view: View) {
        // Aims the share at the WhatsApp app through its package name.
        shareView.shareViaPackage("com.whatsapp")
    }
}
