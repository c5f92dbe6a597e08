/*
 * Converts a user authentication to OAuth form through the manager and saves the tokens; call()
 * delegates to execute(), so both entry points do the same work.
 */
package com.ebay.app.userAccount.login

import com.ebay.app.userAccount.models.UserAuthentication
import java.util.concurrent.Callable

class LoginTask(private val manager: EcgAuthManager, private val authentication: UserAuthentication) : Callable<Unit> {
    override fun call(): Unit {
        execute()
    }

    fun execute() {
        manager.saveOauthTokens(manager.toOauthAuthentication(authentication))
    }
}
