package com.ebay.app.userAccount.login

import com.ebay.app.auth.AuthSettings
import io.reactivex.functions.Function

/**
 * Ignores the incoming string; it only switches the chain to the manager's push observable.
 */
class BooleanStateMapper(private val manager: EcgAuthManager, private val store: AuthSettings, private val forceRefresh: Boolean) : Function<String, io.reactivex.i<Boolean>> {
    override fun apply(s: String): io.reactivex.i<Boolean> {
        return manager.getPushObservable(store, forceRefresh)
    }
}
