/*
 * Gson model holding the contact id returned by the CRM key request.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.SerializedName

data class RawPapiSalesForceCRMResponse(
    @SerializedName("contactId")
    val contactId: String
)
