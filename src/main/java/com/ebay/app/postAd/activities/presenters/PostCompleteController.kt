/*
 * Supplies the post-complete screen's fragment, with the activity's bundle passed on as its
 * arguments. It handles Up by opening the my-ads screen and finishing the current activity.
 */
package com.ebay.app.postAd.activities.presenters

import android.os.Bundle
import android.view.MenuItem

import com.ebay.app.base.BaseFragment
import com.ebay.app.myAds.activities.MyAdsActivity
import com.ebay.app.postAd.activities.PostCompleteActivity
import com.ebay.app.postAd.fragments.PostCompleteFragment

class PostCompleteController(private val activity: PostCompleteActivity, private val bundle: Bundle?) {

    fun createFragment(): BaseFragment {
        val fragment = PostCompleteFragment()
        fragment.arguments = bundle
        return fragment
    }

    fun goToMyAds(): Boolean {
        activity.gotoActivity(MyAdsActivity::class.java)
        activity.finish()
        // Returning true marks the menu item as handled.
        return true
    }

    fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // Other items return false, so they stay unhandled here.
        android.R.id.home -> goToMyAds()
        else -> false
    }


}
