package com.ebay.app.home.views

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.home.models.FeedCategory
import com.ebay.app.homefeed.sections.HomeScreenConfig
import com.ebay.app.search.browse.activities.BrowseActivity
import com.ebay.app.search.browse.activities.BrowseAdListActivity
import com.ebay.app.search.models.SearchParametersFactory

/**
 * The row of quick categories in the home feed header: a tap lists the ads of that category, the
 * last entry (no id) opens the category browser. Only the part of the row inside the visible rect
 * is drawn while the header scrolls away.
 */
class HomepageFeedCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        HomeScreenConfig.getActiveInstance().quickCategories.forEach { addView(createItem(it)) }
    }

    fun setVisibleRect(rect: Rect) {
        val location = IntArray(2)
        getLocationOnScreen(location)
        clipBounds = Rect(rect).apply { offset(-location[0], -location[1]) }
    }

    private fun createItem(category: FeedCategory) = TextView(context).apply {
        text = category.name
        gravity = Gravity.CENTER
        setCompoundDrawablesWithIntrinsicBounds(0, category.iconRes, 0, 0)
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        setOnClickListener { open(category) }
    }

    private fun open(category: FeedCategory) {
        val intent = if (category.catId.isEmpty()) {
            Intent(context, BrowseActivity::class.java)
        } else {
            val parameters = SearchParametersFactory.Builder()
                .setCategoryId(category.catId)
                .setLocationIds(StateUtils().homeSearchLocationIds)
                .build()
            Intent(context, BrowseAdListActivity::class.java)
                .putExtra("args", Bundle().apply { putParcelable("search-parameters", parameters) })
        }
        context.startActivity(intent)
    }
}
