/*
 * Handles the cancel button after a failed post: it starts the failure's retry intent when one
 * exists, then always finishes the fragment.
 */
package com.ebay.app.postAd.fragments

import android.view.View
import com.ebay.app.postAd.transmission.PostAdOutcome

/**
 * An on-click listener for the cancel button
 */
internal class CancelClickListener(
        private val fragment: PostInProgressFragment,
        private val transmissionInfo: PostAdOutcome.PostFailure?) : View.OnClickListener {
    override fun onClick(v: View?) {
        transmissionInfo?.createRetryIntent()?.let { fragment.context?.startActivity(it) }
        fragment.finish()
    }

}
