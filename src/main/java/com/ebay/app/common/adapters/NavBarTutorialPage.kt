package com.ebay.app.common.adapters

import com.drarotor.android.beta.R

/**
 * The pages of the navigation bar tutorial, in the order they are shown: the layout of the page,
 * and the label and icon of the button that leaves the tutorial while the page shows.
 */
enum class NavBarTutorialPage(val layoutResId: Int, val navText: Int, val navIcon: Int) {
    PAGE_1(R.layout.navbar_tutorial_page_1, R.string.NavBarTutorialSkip, 0),
    PAGE_2(R.layout.navbar_tutorial_page_2, R.string.NavBarTutorialSkip, 0),
    PAGE_3(R.layout.navbar_tutorial_page_3, R.string.NavBarTutorialDone, R.drawable.ic_check)
}
