package com.ebay.app.userAccount.registration

import android.content.Context
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.login.socialLogin.SocialLogin

/**
 * What the registration screens tell analytics about the account.
 */
object UserAccountUtils {

    fun getAnalyticsCategory(context: Context?): String = "UserRegistrationForm"

    /**
     * "Social" for an account signed in through Google or Facebook, else "Email".
     */
    fun getAccountType(context: Context?): String = if (SocialLogin.isLoggedInWithAnyProvider()) "Social" else "Email"

    fun getUserInfo(context: Context?): String = UserAccountManager.getInstance().userId
}
