/*
 * Gives the AdContainerHolder base its two ad containers. The sponsored-ad group is the main
 * container and the single-ad group is the secondary one; both are looked up once at construction.
 */
package com.ebay.app.home.adapters.viewHolders

import android.view.View
import android.view.ViewGroup
import com.drarotor.android.beta.R

class AdContainersHolder(view: View) : AdContainerHolder(view) {

    private val sponsoredContainer: ViewGroup =
		view.findViewById(R.id.home_feed_sponsored_ad_container_view)!!

    private val singleAdContainer: ViewGroup =
		view.findViewById(R.id.home_feed_single_ad_container_view)!!

    override fun getContainerGroup(): ViewGroup {
        return sponsoredContainer
    }

    override fun getSecondaryGroup(): ViewGroup {
        return singleAdContainer
    }
}
