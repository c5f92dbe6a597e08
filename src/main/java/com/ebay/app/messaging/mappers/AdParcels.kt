package com.ebay.app.messaging.mappers

import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationUser
import com.ebay.app.common.models.ad.Ad

/**
 * Turns an ad into the ad the chat screen opens a new conversation about; its poster is the seller.
 */
object AdParcels {
    @JvmStatic
    fun toConversationAd(ad: Ad): ConversationAd = ConversationAd(
        id = ad.id ?: "",
        title = ad.title ?: "",
        price = ad.displayPrice ?: "",
        imageUrl = ad.pictures?.firstListUrl ?: "",
        seller = ConversationUser(id = ad.userId ?: "", name = ad.posterContactName ?: "")
    )
}
