package com.ebay.app.api

import com.ebay.app.p2pPayments.models.raw.P2pPayPalLinkingUrl

import io.reactivex.functions.Function
import io.reactivex.y

internal class LinkingUrlMapper<T, R> : Function<P2pPayPalLinkingUrl, y<String>> {

    /**
     * Only the url field is wrapped, and every other field of the raw response is dropped.
     */
    override fun apply(rawLinkingUrl: P2pPayPalLinkingUrl): y<String> {
        return y.a(rawLinkingUrl.url)
    }

    companion object {
        val instance = LinkingUrlMapper<Any?, Any?>()
    }
}
