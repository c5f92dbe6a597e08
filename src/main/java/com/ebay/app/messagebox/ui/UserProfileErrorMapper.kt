/*
 * Replaces any error with a new default UserProfile, so a failed profile load still emits a value.
 */
package com.ebay.app.messagebox.ui

import com.ebay.app.userAccount.models.UserProfile
import io.reactivex.functions.Function

object UserProfileErrorMapper : Function<Throwable, UserProfile> {
    override fun apply(error: Throwable): UserProfile {
        return UserProfile()
    }
}
