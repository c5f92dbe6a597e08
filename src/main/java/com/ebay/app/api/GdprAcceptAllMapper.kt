/*
 * Builds GdprConsentData from a raw accept-all response by copying its consent string and vendor
 * list version; a shared instance serves as an RxJava Function.
 */
package com.ebay.app.api

import com.ebay.app.common.models.raw.RawPapiGdprAcceptAllResponse
import com.ebay.app.gdpr.consent.GdprConsentData

import io.reactivex.functions.Function

internal class GdprAcceptAllMapper<T, R> : Function<RawPapiGdprAcceptAllResponse, GdprConsentData> {

    override fun apply(it: RawPapiGdprAcceptAllResponse): GdprConsentData {
        return GdprConsentData(it.consentString, it.vendorListVersion)
    }

    companion object {
        val instance = GdprAcceptAllMapper<Any?, Any?>()
    }
}
