/*
 * Chaining builder for ConversationAd: each setter assigns one field and returns the same builder,
 * and build passes the current values to the ConversationAd constructor.
 */
package com.belrevex.messageBox.models

import com.belrevex.messageBox.utils.LocalMessageUtils

class ConversationAdBuilder {
    /**
     * Evaluated once when the builder is created, so repeated build calls reuse the same id unless
     * setId changes it.
     */
    var id = LocalMessageUtils.createLocalId()
    var title: String = ""
    var price: String = ""
    var imageUrl: String = ""
    var seller: ConversationUser = ConversationUser.createDefault()

    /**
     * JvmName is needed because setId would otherwise clash with the JVM setter generated for the
     * public var id, and Java callers see withId.
     */
    @JvmName("withId")
    fun setId(value: String) = apply { id = value }

    @JvmName("withTitle")
    fun setTitle(value: String) = apply { title = value }

    @JvmName("withPrice")
    fun setPrice(value: String) = apply { price = value }

    @JvmName("withImageUrl")
    fun setImageUrl(value: String) = apply { imageUrl = value }

    @JvmName("withSeller")
    fun setSeller(value: ConversationUser) = apply { seller = value }

    fun build() = ConversationAd(id, title, price, imageUrl, seller)
}
