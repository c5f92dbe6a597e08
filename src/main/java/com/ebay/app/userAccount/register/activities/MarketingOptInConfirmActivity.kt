/*
 * Hosts MarketingOptInConfirmFragment in the social registration layout with the app bar hidden
 * and no title shown; it never counts as a top-level screen.
 */
package com.ebay.app.userAccount.register.activities

import com.ebay.app.base.BaseFragment
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.userAccount.register.fragments.MarketingOptInConfirmFragment
import com.drarotor.android.beta.R

class MarketingOptInConfirmActivity : BaseDrawerActivity() {
    public override fun getInitialFragment(): BaseFragment = MarketingOptInConfirmFragment()

    public override fun atTopLevelScreen() = false

    override fun setupAppBarLayout() {
        super.setupAppBarLayout()
        hideAppBar()
    }

    override fun getActivityLayoutResId() = R.layout.social_registration_activity

    override fun configureSupportActionBar() {
        // The toolbar becomes the support action bar only when it exists; Up, home button and
        // title flags come from the base class, and isShowTitleEnabled below forces the title off.
        mActionBarToolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(isHomeAsUpEnabled)
                setHomeButtonEnabled(isHomeButtonEnabled)
                setDisplayShowTitleEnabled(isShowTitleEnabled)
                updateActionBarTitle()
            }
        }
    }

    override fun getActivityTitle(): String? = null

    override fun isShowTitleEnabled() = false

    companion object
}
