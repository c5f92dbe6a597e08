package com.drarotor.android

import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.j
import io.reactivex.l

/**
 * Convenience subscriber for a prepared listener with the property of retaining provided
 * tags for use within the [AddTagsListener].
 */
internal class AddTagsOnSubscribe(val tags: Map<String, String>) : l<Boolean> {
    override fun a(subscriber: j<Boolean>) {
        // Passes itself so the listener uses the tags given at construction. Each subscription
        // registers another listener.
        MarketingCloudSdk.a(AddTagsListener(this, subscriber))
    }
}
