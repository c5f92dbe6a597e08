/*
 * Copies the three user fields of a reset password response into a PasswordResetGreeting; a null
 * response gives a greeting with all fields null.
 */
package com.ebay.app.userAccount.login.greeting.mapper

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.login.greeting.PasswordResetGreeting
import com.ebay.app.userAccount.login.greeting.ResetPasswordResponse

class PasswordResetGreetingMapper : ModelMapper<PasswordResetGreeting, ResetPasswordResponse> {

    override fun mapFromRaw(raw: ResetPasswordResponse?): PasswordResetGreeting {
        return PasswordResetGreeting(userId = raw?.mUserId, userEmail = raw?.mUserEmail, userNickname = raw?.mUserNickname)
    }
}
