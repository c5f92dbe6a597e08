/*
 * Click handler that leaves the tutorial: it opens HomeActivity, then finishes the tutorial
 * activity so it does not stay behind it.
 */
package com.ebay.app.common.activities

import android.content.Intent
import android.view.View
import com.ebay.app.home.activities.HomeActivity

internal class NavBarSkipListener(private val activity: NavBarTutorialActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, HomeActivity::class.java))
        activity.finish()
    }

}
