/*
 * BaseActivity checks for GDPR state: the intent's support_gdpr flag, and whether a fragment with
 * the dialog tag exists.
 */
package com.ebay.app.common.activities.lifecycle

import com.ebay.app.common.activities.BaseActivity

fun BaseActivity.isGdprDialogVisible(): Boolean {
    return hasGdprDialogFragment()
}

fun BaseActivity.isGdprRequested(): Boolean {
    return hasGdprIntentExtra()
}

private fun BaseActivity.hasGdprDialogFragment(): Boolean {
    val fragmentManager = supportFragmentManager
    return fragmentManager.findFragmentByTag("gdpr_dialog_tag") != null
}

private fun BaseActivity.hasGdprIntentExtra(): Boolean {
    // A null intent or a missing extra both count as false.
    return intent?.getBooleanExtra("support_gdpr", false) ?: false
}
