/*
 * Hosts the category browse screen inside the drawer activity shell and lets the user pick a
 * search location and distance. launchLocationSearch starts LocationSearchActivity with the
 * current location, plus distance when enabled, using request code 15; onActivityResult matches
 * that code and writes whatever came back into LocationCache and StateUtils. A changed location
 * list is also posted on EventBus as a StringListHolder so subscribers can react.
 */
package com.ebay.app.search.browse.activities

import android.app.Activity
import android.content.Intent
import com.ebay.app.abTesting.BrowseHeaderAbTest
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.base.BaseFragment
import com.ebay.app.search.activities.LocationSearchActivity
import com.ebay.app.search.browse.fragments.CategoryBrowseFragment
import com.ebay.app.category.landing.event.StringListHolder
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.internals.AnkoInternals

/**
 * This class is used to display the browse view
 */
class BrowseActivity : BaseDrawerActivity() {

    /**
     * Does nothing unless the BrowseHeaderAbTest check passes.
     */
    fun launchLocationSearch() {
        // When the test is disabled nothing launches, so no result for code 15 arrives.
        if (BrowseHeaderAbTest().isEnabled()) {
            val args = bundleOf(
                        "locationId" to LocationCache.getInstance().getSearchLocationParam()
            )
            if (DefaultAppConfig.getInstance().isDistanceEnabled()) {
                // Added only when the config enables distance; otherwise the location screen gets
                // no distance argument.
                args.putString("distance", StateUtils().getSearchDistance())
            }

            // The bundle travels nested under a single "args" extra rather than spread across the
            // intent's own extras.
            val intent = AnkoInternals.createIntent(applicationContext,
                    LocationSearchActivity::class.java,
                    arrayOf("args" to args))
            startActivityForResult(intent, 15)
        }
    }

    override fun getActivityLayoutResId(): Int {
        return R.layout.browse_activity
    }

    override fun atTopLevelScreen(): Boolean {
        return isLaunchedFromDrawerWithEmptyStack()
    }

    override fun getInitialFragment(): BaseFragment {
        return CategoryBrowseFragment()
    }

    override fun getActivityTitle(): String {
        return getString(R.string.Browse)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, other request codes and intents without extras are ignored.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
            // The screen returns locationId as a list; it is stored as that list, and the posted
            // event carries it joined.
            val locationId = data.getStringArrayListExtra("locationId")?.joinToString(",")
            // Branches run in order: both extras, then location only, then distance only. For
            // example, a result holding ["1","2"] and "10" saves locations 1 and 2 with distance
            // 10, posts "1,2" and stores 10 as the search distance.
            if (data.hasExtra("locationId") && data.hasExtra("distance")) {
                LocationCache.getInstance().saveLocations(FormatUtils.splitToList(locationId), data.getStringExtra("distance"))
                EventBus.getDefault().post(StringListHolder(locationId))
                StateUtils().setSearchDistance(data.getStringExtra("distance"))

            } else if (data.hasExtra("locationId")) {
                // In this branch the stored search distance is left unchanged.
                LocationCache.getInstance().saveLocationIds(FormatUtils.splitToList(locationId))
                EventBus.getDefault().post(StringListHolder(locationId))

            } else if (data.hasExtra("distance")) {
                // Only the distance changes here, so no location event is posted.
                StateUtils().setSearchDistance(data.getStringExtra("distance"))

            }
        }
    }


}
