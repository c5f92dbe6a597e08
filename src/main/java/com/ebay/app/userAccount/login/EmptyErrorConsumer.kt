package com.ebay.app.userAccount.login

import io.reactivex.functions.Consumer

/**
 * Drops every error it is given, so subscribers using it never see failures.
 */
object EmptyErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // do nothing with error
    }
}
