/*
 * Gson model for the reply to the GDPR accept-all consent request.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.SerializedName

data class RawPapiGdprAcceptAllResponse(
    @SerializedName("consentString")
    val consentString: String,
    @SerializedName("vendorListVersion")
    val vendorListVersion: Long
)
