/*
 * Wraps a P2pPayPalLinkingUrl's url in Single.just, so it suits flatMap rather than map; a shared
 * instance is exposed.
 */
package com.ebay.app.api

import com.ebay.app.p2pPayments.models.raw.P2pPayPalLinkingUrl

import io.reactivex.functions.Function
import io.reactivex.Single

internal class LinkingUrlMapper<T, R> : Function<P2pPayPalLinkingUrl, Single<String>> {

    override fun apply(rawLinkingUrl: P2pPayPalLinkingUrl): Single<String> {
        return Single.just(rawLinkingUrl.url)
    }

    companion object {
        val instance = LinkingUrlMapper<Any?, Any?>()
    }
}
