/*
 * Maps a raw reply template into the ReplyTemplate model by copying its six fields one-to-one.
 */
package com.ebay.app.contactPoster.models.mappers

import com.ebay.app.api.ModelMapper
import com.ebay.app.contactPoster.models.RawReplyTemplate
import com.ebay.app.contactPoster.models.ReplyTemplate

class CapiReplyTemplateMapper : ModelMapper<ReplyTemplate, RawReplyTemplate>{
    /**
     * Builds a new template with only attachmentId set to null and every other field kept; the
     * passed template is not changed.
     */
    fun copyTemplateAndRemoveAttachmentTag(template: ReplyTemplate): ReplyTemplate {
        return template.copy(attachmentId = null)
    }
    
    /**
     * A null raw entity does not fail: it yields a template whose six fields are all null.
     */
    override fun mapFromRaw(rawEntity: RawReplyTemplate?): ReplyTemplate {
        return ReplyTemplate(
            adId = rawEntity?.adId,
            username = rawEntity?.username,
            replyFromEmail = rawEntity?.replyFromEmail,
            replyMessage = rawEntity?.replyMessage,
            phone = rawEntity?.phone,
            attachmentId = rawEntity?.attachmentId
        )
    }

}
