package com.drarotor.android

import com.ebay.app.common.push.PushNotificationPreferences
import com.ebay.app.userAccount.UserManager
import io.reactivex.functions.Predicate

/**
 * Filter for consuming values forwarded if the elements are up to the Push requirements.
 */
internal object PushEligibilityFilter : Predicate<String> {
    override fun test(token: String): Boolean {
        val account = UserManager.getInstance()
        // The token is not inspected. Eligibility depends only on login state and the marketing
        // preference at test time.
        return account.isLoggedIn && PushNotificationPreferences().isMarketingEnabled
    }
}
