package com.belrevex.messageBox.models

import com.belrevex.messageBox.utils.LocalMessageUtils

class ConversationAdBuilder {
    /**
     * The id is computed once, when the builder is created, not at build().
     */
    var id = LocalMessageUtils.createLocalId()
    var title: String = ""
    var price: String = ""
    var imageUrl: String = ""
    var seller: ConversationUser = ConversationUser.createDefault()

    fun build() = ConversationAd(id, title, price, imageUrl, seller)
}
