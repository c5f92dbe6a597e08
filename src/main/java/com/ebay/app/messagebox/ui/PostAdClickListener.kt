/*
 * Shared click handler that tracks a PostAdCTAClicked event and opens PostActivity through the
 * drawer activity, doing nothing if the context yields none.
 */
package com.ebay.app.messagebox.ui

import android.view.View
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.utils.extensions.getDrawerActivity
import com.ebay.app.postAd.activities.PostActivity

internal object PostAdClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val tracker = AnalyticsBuilder()
        tracker.flush()
        tracker.track("PostAdCTAClicked")
        view.context.getDrawerActivity()?.gotoActivity(PostActivity::class.java)
    }

}
