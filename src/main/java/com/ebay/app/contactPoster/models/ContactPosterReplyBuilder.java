/*
 * Collects the fields of a reply to an ad through chained setters and turns them into one of two
 * XML request bodies, a conversation reply or an email reply. Each setter stores one value and
 * returns the builder, so the setters can be called in any order before a build method.
 * buildReplyToAdConversation copies every stored field as is. buildReplyToEmail takes the contact
 * fields either from a set ReplyTemplate or from the setters, and in both cases it adds the config
 * locale and any attachment ID. Neither build method clears state, so both can be called more than
 * once.
 */
package com.ebay.app.contactPoster.models;

import com.ebay.app.common.config.AppConfig;

/**
 * Builder for creating the appropriate {@link RawReplyToAdConversation}
 * or {@link RawReplyToAdEmail} reply body.
 */

public class ContactPosterReplyBuilder {
    /**
     * Set only by the constructor. It is written as ad-id in a conversation and as the id
     * attribute of an email reply.
     */
    private String mAdId;
    private String mEmailAddress;
    private String mMessageBody;
    private String mName;
    private String mPhone;
    private String mAttachmentId;
    private String mConversationId;
    private boolean mSendCopy = false;
    /**
     * When non-null, buildReplyToEmail takes its contact fields from here and ignores the name,
     * phone, email, message and send-copy values.
     */
    private ReplyTemplate mTemplate;

    /**
     * Constructor
     *
     * @param pAdId ID of ad that is being contact posted on.
     */
    public ContactPosterReplyBuilder(String pAdId) {
        mAdId = pAdId;
    }

    /**
     * Copies each template value that is present into the reply and leaves the others untouched.
     * For example, a template with only a reply message sets message and keeps the id set earlier.
     * It must only be called when mTemplate is non-null.
     */
    private RawReplyToAdEmail getKeysFromTemplate(RawReplyToAdEmail rawReplyToAdEmail) {
        if (mTemplate.getAdId() != null) {
            rawReplyToAdEmail.adId = mTemplate.getAdId().stringValue;
        }

        if (mTemplate.getReplyFromEmail() != null) {
            rawReplyToAdEmail.emailAddress = mTemplate.getReplyFromEmail().stringValue;
        }

        if (mTemplate.getPhone() != null) {
            rawReplyToAdEmail.phone = mTemplate.getPhone().stringValue;
        }

        if (mTemplate.getUsername() != null) {
            rawReplyToAdEmail.name = mTemplate.getUsername().stringValue;
        }

        if (mTemplate.getReplyMessage() != null) {
            rawReplyToAdEmail.message = mTemplate.getReplyMessage().stringValue;
        }

        return rawReplyToAdEmail;
    }

    public RawReplyToAdConversation buildReplyToAdConversation() {
        RawReplyToAdConversation raw = new RawReplyToAdConversation();

        raw.adId = mAdId;

        raw.email = mEmailAddress;
        raw.phone = mPhone;
        raw.username = mName;
        raw.message = mMessageBody;
        raw.attachmentId = mAttachmentId;
        raw.conversationId = mConversationId;

        // direction is created by RawReplyToAdConversation itself, so its value can be set without
        // a null check.
        raw.direction.value = "TO_OWNER";

        return raw;
    }

    public RawReplyToAdEmail buildReplyToEmail() {
        RawReplyToAdEmail raw = new RawReplyToAdEmail();

        if (AppConfig.getInstance().getLocale() != null) {
            raw.locale = AppConfig.getInstance().getLocale();
        }

        raw.id = mAdId;

        if (mTemplate != null) {
            getKeysFromTemplate(raw);
        } else {
            raw.adId = mAdId;

            if (mName != null) {
                raw.name = mName;
            }

            if (mPhone != null) {
                raw.phone = mPhone;
            }

            raw.emailAddress = mEmailAddress;
            raw.message = mMessageBody;

            // The reply-form element is only added when a copy is requested; with false the form
            // stays null and is left out of the XML.
            if (mSendCopy) {
                raw.form = new RawReplyToAdEmail.Form();
                raw.form.copyMe = mSendCopy;
            }
        }

        // Applied after both branches, so a set attachment is sent even when a template supplies
        // the other fields.
        if (mAttachmentId != null) {
            raw.attachmentId = mAttachmentId;
        }

        return raw;
    }

    public ContactPosterReplyBuilder setAttachmentId(String attachmentId) {
        mAttachmentId = attachmentId;
        return this;
    }

    public ContactPosterReplyBuilder setConversationId(String pConversationId) {
        mConversationId = pConversationId;
        return this;
    }

    public ContactPosterReplyBuilder setEmailAddress(String pEmailAddress) {
        mEmailAddress = pEmailAddress;
        return this;
    }

    public ContactPosterReplyBuilder setMessageBody(String pMessageBody) {
        mMessageBody = pMessageBody;
        return this;
    }

    public ContactPosterReplyBuilder setName(String pName) {
        mName = pName;
        return this;
    }

    public ContactPosterReplyBuilder setPhone(String pPhone) {
        mPhone = pPhone;
        return this;
    }

    public ContactPosterReplyBuilder setSendCopy(boolean pSendCopy) {
        mSendCopy = pSendCopy;
        return this;
    }

    public ContactPosterReplyBuilder setTemplate(ReplyTemplate pTemplateData) {
        mTemplate = pTemplateData;
        return this;
    }

}
