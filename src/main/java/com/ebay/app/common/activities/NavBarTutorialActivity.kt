/*
 * Runs the nav bar tutorial: a ViewPager of pages, a TabLayout bound to it, and one button whose
 * label and icon follow the current page. The tutorial is recorded as shown as soon as it is
 * created. The button always goes to the home screen through NavBarSkipListener.
 */
package com.ebay.app.common.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ebay.app.common.adapters.NavBarTutorialPage
import com.ebay.app.common.adapters.NavBarTutorialPagerAdapter
import com.ebay.app.common.utils.StateUtils
import com.drarotor.android.beta.R
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.jetbrains.anko.support.v4.onPageChangeListener

class NavBarTutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.navbar_tutotial_activity)
        // This runs before any view setup, so the flag is saved even if the user leaves without
        // pressing the button.
        StateUtils().setNavBarTutorialShown(true)
        setupNextButton()
        setupViewPager()
        setupTabs()
    }

    private fun setupNextButton() {
        findViewById<TextView>(R.id.navBarTutorialNextPageView)!!.setOnClickListener(NavBarSkipListener(this))
        // Labels the button for the first page up front, because the page listener only reacts to
        // later selections.
        showPage(NavBarTutorialPage.PAGE_1)
    }

    private fun setupViewPager() {
        findViewById<ViewPager>(R.id.tutorialViewPager)!!.adapter = NavBarTutorialPagerAdapter(this)
        findViewById<ViewPager>(R.id.tutorialViewPager)!!.onPageChangeListener {
            onPageSelected {
                // The selected position indexes the enum in declaration order. The adapter's page
                // order must match NavBarTutorialPage's, and a position past the last entry would
                // throw.
                showPage(NavBarTutorialPage.values()[it])
            }
        }
    }

    private fun setupTabs() {
        // This runs after the adapter is set, so the tabs are built from the adapter's pages.
        findViewById<TabLayout>(R.id.navBarTutorialTab)!!.setupWithViewPager(findViewById<ViewPager>(R.id.tutorialViewPager)!!)
    }

    private fun showPage(page: NavBarTutorialPage) {
        findViewById<TextView>(R.id.navBarTutorialNextPageView)!!.text = getString(page.navText)
        // Puts the page's icon to the right of the text and clears the other three drawables.
        findViewById<TextView>(R.id.navBarTutorialNextPageView)!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, page.navIcon, 0)
    }

}
