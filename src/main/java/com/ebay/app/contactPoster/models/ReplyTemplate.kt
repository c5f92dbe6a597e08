package com.ebay.app.contactPoster.models

import com.ebay.app.search.models.MetaDataOption

/**
 * Reply template model mapped from the raw reply template.
 */
data class ReplyTemplate(
    val adId: MetaDataOption?,
    val username: MetaDataOption?,
    val replyFromEmail: MetaDataOption?,
    val replyMessage: MetaDataOption?,
    val phone: MetaDataOption?,
    val attachmentId: MetaDataOption?
)
