/*
 * When run, reads the holder's callback at that moment and passes it the held authentication
 * through onSuccess.
 */
package com.ebay.app.userAccount.login

import com.ebay.app.userAccount.models.UserAuthentication
import io.reactivex.functions.Action

class SuccessNotifier(private val holder: AuthCallbackHolder, private val authentication: UserAuthentication) : Action {
    override fun run() {
        holder.callback.onSuccess(authentication)
    }
}
