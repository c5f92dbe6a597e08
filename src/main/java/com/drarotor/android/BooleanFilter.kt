package com.drarotor.android

import io.reactivex.functions.Predicate

/**
 * Filter passing only values that are true.
 */
internal object BooleanFilter : Predicate<Boolean> {
    override fun test(success: Boolean): Boolean {
        // False values are dropped, so later steps run only after success.
        return success
    }
}
