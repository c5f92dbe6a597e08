/*
 * Shows ad-posting progress in a PostInProgressFragment given this activity's arguments. A lazy
 * controller restores state from those arguments, gets the first pick of menu items and tracks
 * success whenever the activity finishes.
 */
package com.ebay.app.postAd.activities

import android.os.Bundle
import android.view.MenuItem
import com.drarotor.android.beta.R
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.postAd.activities.presenters.PostInProgressController
import com.ebay.app.postAd.fragments.PostInProgressFragment

class PostInProgressActivity : BaseDrawerActivity() {

    private val presenter by lazy { PostInProgressController(this) }

    override fun atTopLevelScreen() = false
    override fun getActivityTitle(): String? = getString(R.string.Post)

    override fun finish() {
        // Runs on every finish, including the one triggered by back.
        presenter.trackSuccess()
        super.finish()
    }

    override fun getInitialFragment() = PostInProgressFragment().also { it.arguments = arguments }

    override fun onBackPressed() {
        // Back opens PostActivity and then closes this screen.
        gotoActivity(PostActivity::class.java)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.restoreState(arguments)
    }

    override fun onOptionsItemSelected(item: MenuItem) = presenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
}
