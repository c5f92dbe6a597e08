/*
 * Pages a tutorial in a ViewPager with one page per NavBarTutorialPage constant, in declaration
 * order. Each page is inflated from its constant's layout, added to the pager's container, and
 * returned as its own key.
 */
package com.ebay.app.common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class NavBarTutorialPagerAdapter(private val context: Context) : PagerAdapter() {
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) = collection.removeView(view as View)

    override fun getCount() = NavBarTutorialPage.values().size

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val pageNumber = NavBarTutorialPage.values()[position]
        val layout = LayoutInflater.from(context).inflate(pageNumber.layoutResId, collection, false) as ViewGroup
        collection.addView(layout)
        return layout
    }

    /**
     * This holds only because instantiateItem returns the inflated view itself as the page key.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj
}
