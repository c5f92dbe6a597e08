package com.drarotor.android

import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe

/**
 * Convenience subscriber for a prepared listener with the property of retaining provided
 * tags for use within the [AddTagsListener].
 */
internal class AddTagsOnSubscribe(val tags: Map<String, String>) : MaybeOnSubscribe<Boolean> {
    override fun subscribe(subscriber: MaybeEmitter<Boolean>) {
        // Passes itself so the listener uses the tags given at construction. Each subscription
        // registers another listener.
        MarketingCloudSdk.requestSdk(AddTagsListener(this, subscriber))
    }
}
