/*
 * An Rx Function that turns each Ad into an AdConversationObservable carrying the same descriptor;
 * nothing is sent until that Maybe is subscribed.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.models.ad.Ad
import com.belrevex.messageBox.models.MessageDescriptor

internal class AdToConversationMapper<T, R>(private val messageDescriptor: MessageDescriptor) : io.reactivex.functions.Function<Ad, AdConversationObservable> {
    override fun apply(ad: Ad): AdConversationObservable {
        return AdConversationObservable(messageDescriptor, ad)
    }
}
