/*
 * Holds one contact identifier as an immutable value, with generated equals, hashCode and copy.
 */
package com.ebay.app.salesforce

data class SalesForceCRMKeyData(
    val contactId: String
)
