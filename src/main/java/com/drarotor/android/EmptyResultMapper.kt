package com.drarotor.android

import com.ebay.app.salesforce.SalesForceCRMKeyData
import io.reactivex.functions.Function

/**
 * Maps an error to empty CRM key data.
 */
internal object EmptyResultMapper : Function<Throwable, SalesForceCRMKeyData> {
    override fun apply(error: Throwable): SalesForceCRMKeyData {
        // Any error gives the same empty-string data, and the error itself is discarded.
        return SalesForceCRMKeyData("")
    }
}
