/*
 * Instead of the default redirect, starts HomeActivity with all extras of the launching intent and
 * then finishes itself.
 */
package com.ebay.app.userAccount.login.activities

import android.content.Intent
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.home.activities.HomeActivity

class LinkedLoginActivity : LoginActivity() {

    override fun redirectToTarget() {
        val deepLinkIntent = Intent()
        // Requires the launching intent to carry extras, since the non-null assertion throws when
        // it has none.
        deepLinkIntent.putExtras(this.intent.extras!!)
        deepLinkIntent.setClass(CoreApplication.getInstance(), HomeActivity::class.java)
        startActivity(deepLinkIntent)
        finish()
    }
}
