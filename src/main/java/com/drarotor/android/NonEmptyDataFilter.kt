/*
 * Passes CRM key data on only when its contact ID is non-empty, so blank keys are dropped.
 */
package com.drarotor.android

import com.ebay.app.salesforce.SalesForceCRMKeyData
import io.reactivex.functions.Predicate

internal object NonEmptyDataFilter : Predicate<SalesForceCRMKeyData> {
    override fun test(data: SalesForceCRMKeyData): Boolean {
        return data.contactId.isNotEmpty()
    }
}
