/*
 * Builds SalesForceCRMKeyData from a raw SalesForce CRM response by copying only its contactId; a
 * shared instance serves as an RxJava Function.
 */
package com.ebay.app.api

import com.ebay.app.common.models.raw.RawPapiSalesForceCRMResponse
import com.ebay.app.salesforce.SalesForceCRMKeyData

import io.reactivex.functions.Function

internal class SalesForceCrmKeyMapper<T, R> : Function<RawPapiSalesForceCRMResponse, SalesForceCRMKeyData> {

    override fun apply(it: RawPapiSalesForceCRMResponse): SalesForceCRMKeyData {
        return SalesForceCRMKeyData(it.contactId)
    }

    companion object {
        val instance = SalesForceCrmKeyMapper<Any?, Any?>()
    }
}
