/*
 * RxJava predicate that passes a Boolean only when it is false.
 */
package com.ebay.app.postAd.views.attributes

import io.reactivex.functions.Predicate

object InverseBooleanPredicate : Predicate<Boolean> {

    override fun test(input: Boolean): Boolean {
        return !input
    }
}
