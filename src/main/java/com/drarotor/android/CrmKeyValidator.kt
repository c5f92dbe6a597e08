/*
 * Turns a CRM key into a one-value Maybe that holds true only when the key is non-empty.
 */
package com.drarotor.android

import io.reactivex.functions.Function
import io.reactivex.Maybe

internal object CrmKeyValidator : Function<String, Maybe<Boolean>> {
    override fun apply(crmKey: String): Maybe<Boolean> {
        return Maybe.just(crmKey.isNotEmpty())
    }
}
