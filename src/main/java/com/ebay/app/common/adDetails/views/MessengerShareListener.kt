package com.ebay.app.common.adDetails.views

import android.view.View

/**
 * This class responds to clicks on the facebook messenger share icon in the ad share view
 */
internal class MessengerShareListener constructor(private val shareView: AdDetailsShareView) : View.OnClickListener {
    override fun onClick(view: View) {
        // Aims the share at the Facebook Messenger app through its package name.
        shareView.shareViaPackage("com.facebook.orca")
    }
}
