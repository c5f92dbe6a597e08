/*
 * Handles the retry button after a failed post: it starts the failure's service intent when one
 * exists and hides the network error panel either way.
 */
package com.ebay.app.postAd.fragments

import android.view.View
import com.ebay.app.postAd.transmission.PostAdOutcome

/**
 * An on-click listener for the retry button
 */
internal class RetryClickListener(
        private val fragment: PostInProgressFragment,
        private val transmissionInfo: PostAdOutcome.PostFailure?) : View.OnClickListener {
    override fun onClick(v: View?) {
        transmissionInfo?.createServiceIntent()?.let { fragment.context?.startService(it) }
        val networkContainer = fragment.requireView().findViewById<View>(com.drarotor.android.beta.R.id.networkErrorContainer)!!
        networkContainer.visibility = View.GONE
    }
}
