/*
 * Screen shown after an ad is posted. A controller built from the activity's arguments supplies
 * the first fragment, handles menu items and decides where back goes. createIntent packs the ad
 * with isNewAd true and the isUserManagedAd flag into a bundle under the "args" extra.
 */
package com.ebay.app.postAd.activities

import android.content.Intent
import android.view.MenuItem
import com.drarotor.android.beta.R
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.postAd.activities.presenters.PostCompleteController
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.internals.AnkoInternals

class PostCompleteActivity : BaseDrawerActivity() {

    /**
     * Lazy, so arguments are read only on first use, not while the activity is being constructed.
     */
    private val presenter by lazy { PostCompleteController(this, arguments) }

    override fun getActivityLayoutResId() = R.layout.post_complete_activity
    override fun getActivityTitle(): String? = null
    override fun atTopLevelScreen() = false
    override fun isShowTitleEnabled() = false

    override fun configureSupportActionBar() {
        // Without a toolbar, no support action bar is set.
        mActionBarToolbar?.let {
            setSupportActionBar(it)

            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(isHomeAsUpEnabled)
                setHomeButtonEnabled(isHomeButtonEnabled)
                setDisplayShowTitleEnabled(isShowTitleEnabled())
                updateActionBarTitle()
            }
        }
    }

    override fun getInitialFragment() = presenter.createFragment()

    override fun onBackPressed() {
        // Never calls super; back always goes through the controller's goToMyAds.
        presenter.goToMyAds()
    }

    /**
     * Controller handles the item first; super runs only when it returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem) = presenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)

    companion object {
        fun createIntent(ad: Ad, isUserManagedAd: Boolean): Intent {
            val args = bundleOf(
                    "ad" to ad,
                    "isNewAd" to true,
                    "isUserManagedAd" to isUserManagedAd)

            // Built against the application instance, so it needs no caller context.
            return AnkoInternals.createIntent(DefaultAppInstance.getInstance(), PostCompleteActivity::class.java,
                    arrayOf("args" to args))
        }
    }
}
