/*
 * Callback a fragment registers with LoginActivity to take over back presses.
 */
package com.ebay.app.userAccount.login.listener

interface BackPressListener {
    fun onBackPressed()
}
