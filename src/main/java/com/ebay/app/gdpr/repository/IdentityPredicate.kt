/*
 * A filter that passes true values and drops false ones.
 */
package com.ebay.app.gdpr.repository

import io.reactivex.functions.Predicate

internal object IdentityPredicate : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = t
}
