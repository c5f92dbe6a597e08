package com.ebay.app.userAccount.login

import java.util.concurrent.Callable

class TokenSupplier(private val manager: EcgAuthManager) : Callable<String> {
    override fun call(): String {
        // Supplies the manager's authorization header as the value emitted downstream.
        return manager.getAuthorizationHeader()
    }
}
