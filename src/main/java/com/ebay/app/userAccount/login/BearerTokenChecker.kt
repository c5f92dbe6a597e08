/*
 * Exchanges the held authorization code through the manager only when the emitted string is empty.
 */
package com.ebay.app.userAccount.login

import io.reactivex.functions.Consumer

class BearerTokenChecker(private val manager: EcgAuthManager, private val token: String) : Consumer<String> {
    override fun accept(s: String) {
        if (s.isEmpty()) {
            manager.exchangeAuthorizationCode(token)
        }
    }
}
