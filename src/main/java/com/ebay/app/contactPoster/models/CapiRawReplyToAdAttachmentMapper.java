package com.ebay.app.contactPoster.models;

import com.ebay.app.api.ModelMapper;

/**
 * Maps a {@link RawReplyToAdAttachmentResponse} to a single string, which is the ID of attachment that was created.
 */
public class CapiRawReplyToAdAttachmentMapper implements ModelMapper<String, RawReplyToAdAttachmentResponse> {
    @Override
    public String mapFromRaw(RawReplyToAdAttachmentResponse contact) {
        // A null response gives a null ID instead of throwing, so callers must handle null.
        return contact != null ? contact.getAttachmentId() : null;
    }
}
