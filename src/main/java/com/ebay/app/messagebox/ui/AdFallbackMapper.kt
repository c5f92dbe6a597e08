package com.ebay.app.messagebox.ui

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.messageBox.models.Conversation
import io.reactivex.functions.Function

// Builds a minimal ad from the conversation's own data when the ad details can't be loaded
class AdFallbackMapper(private val conversation: Conversation) : Function<Throwable, Ad> {
    /**
     * The error itself is ignored; only id, category, location and title are set, and other Ad
     * fields keep their defaults.
     */
    override fun apply(t: Throwable): Ad {
        return Ad().apply {
            id = conversation.adId
            categoryId = conversation.adCategoryId
            locationId = conversation.adLocationId
            title = conversation.adTitle
        }
    }
}
