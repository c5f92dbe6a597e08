/*
 * Maps each emitted string, whose value is ignored, to the manager's push Maybe built from the
 * settings store and force-refresh flag.
 */
package com.ebay.app.userAccount.login

import com.ebay.app.marketing.AuthSettings
import io.reactivex.Maybe
import io.reactivex.functions.Function

class BooleanStateMapper(private val manager: EcgAuthManager, private val store: AuthSettings, private val forceRefresh: Boolean) : Function<String, Maybe<Boolean>> {
    override fun apply(s: String): Maybe<Boolean> {
        return manager.selectPushObservable(store, forceRefresh)
    }
}
