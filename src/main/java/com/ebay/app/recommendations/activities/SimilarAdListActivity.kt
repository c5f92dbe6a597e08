package com.ebay.app.recommendations.activities

import com.drarotor.android.beta.R
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.recommendations.fragments.SimilarAdListFragment

/**
 * Shows the ads similar to one ad; the ad id comes as "ID" in the "args" extra.
 */
class SimilarAdListActivity : BaseDrawerActivity() {

    override fun getActivityTitle(): String = getString(R.string.SimilarAds)

    override fun getInitialFragment(): BaseFragment = SimilarAdListFragment().apply { arguments = this@SimilarAdListActivity.arguments }
}
