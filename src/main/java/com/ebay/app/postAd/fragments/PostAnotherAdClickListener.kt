/*
 * Opens the post activity again from the success screen, then records the post-ad call-to-action
 * analytics event.
 */
package com.ebay.app.postAd.fragments

import android.view.View
import com.ebay.app.postAd.activities.PostActivity

internal class PostAnotherAdClickListener(private val fragment: PostCompleteFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.gotoActivity(PostActivity::class.java)
        fragment.trackPostAdCta()
    }
}
