package com.drarotor.android

import io.reactivex.functions.Function
import io.reactivex.i

internal object CrmKeyValidator : Function<String, i<Boolean>> {
    override fun apply(crmKey: String): i<Boolean> {
        // Only whether the key is empty is tested; its content is not checked.
        return i.a(crmKey.isNotEmpty())
    }
}
