/*
 * Carries the fields of one reply to an ad as an immutable value built by the nested
 * ReplyToAdDataBuilder. Each builder setter stores one value and returns the builder for chaining.
 * build copies every stored value into a new instance, so later setter calls do not change objects
 * already built. Nothing is validated, so fields that were never set read back as null or false.
 */
package com.ebay.app.contactPoster.models.raw;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.contactPoster.models.ReplyTemplate;

/**
 * Container class for wrapping up the fields of a reply to an ad.
 */
public class ReplyToAdData {
    private final String mAttachmentId;
    private final String mChannelId;
    private final String mEmail;
    private final String mFileName;
    private final String mMessage;
    private final Ad mAd;
    private final String mName;
    private final String mPhone;
    private final ReplyTemplate mTemplateData;
    /**
     * Kept separate from mTemplateData, so the flag can be true with no template set, or false
     * with one set; the two are not checked against each other.
     */
    private final boolean mUseReplyTemplate;
    private final boolean mSendCopy;
    private final boolean mNamePhoneRequired;

    /**
     * Private, so instances come only from ReplyToAdDataBuilder.build. The Ad reference is shared
     * with the builder rather than copied.
     */
    private ReplyToAdData(ReplyToAdDataBuilder builder) {
        mAd = builder.mAd;
        mAttachmentId = builder.mAttachmentId;
        mFileName = builder.mFileName;
        mName = builder.mName;
        mEmail = builder.mEmail;
        mMessage = builder.mMessage;
        mPhone = builder.mPhone;
        mTemplateData = builder.mTemplateData;
        mUseReplyTemplate = builder.mUseReplyTemplate;
        mSendCopy = builder.mSendCopy;
        mNamePhoneRequired = builder.mNamePhoneRequired;
        mChannelId = builder.mChannelId;
    }

    public Ad getAd() {
        return mAd;
    }

    public String getAttachmentId() {
        return mAttachmentId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public ReplyTemplate getTemplateData() {
        return mTemplateData;
    }

    public boolean isNamePhoneRequired() {
        return mNamePhoneRequired;
    }

    public boolean shouldSendCopy() {
        return mSendCopy;
    }

    public boolean shouldUseReplyTemplate() {
        return mUseReplyTemplate;
    }

    /**
     * Booleans default to false and objects to null, so a builder given no calls builds a reply
     * with every field empty.
     */
    public static class ReplyToAdDataBuilder {
        private String mAttachmentId;
        private String mChannelId;
        private String mEmail;
        private String mFileName;
        private String mMessage;
        private Ad mAd;
        private String mName;
        private String mPhone;
        private ReplyTemplate mTemplateData;
        private boolean mSendCopy;
        private boolean mUseReplyTemplate;
        private boolean mNamePhoneRequired;

        public ReplyToAdDataBuilder ad(Ad ad) {
            mAd = ad;
            return this;
        }

        public ReplyToAdDataBuilder attachmentId(String attachmentId) {
            mAttachmentId = attachmentId;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several replies, each
         * holding the values set up to that call.
         */
        public ReplyToAdData build() {
            return new ReplyToAdData(this);
        }

        public ReplyToAdDataBuilder channelId(String channelId) {
            mChannelId = channelId;
            return this;
        }

        public ReplyToAdDataBuilder email(String email) {
            mEmail = email;
            return this;
        }

        public ReplyToAdDataBuilder fileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public ReplyToAdDataBuilder message(String message) {
            mMessage = message;
            return this;
        }

        public ReplyToAdDataBuilder name(String name) {
            mName = name;
            return this;
        }

        /**
         * Only stores the flag; the built object reports it through isNamePhoneRequired and does
         * not enforce it.
         */
        public ReplyToAdDataBuilder namePhoneRequired(boolean namePhoneRequired) {
            mNamePhoneRequired = namePhoneRequired;
            return this;
        }

        public ReplyToAdDataBuilder phone(String phone) {
            mPhone = phone;
            return this;
        }

        public ReplyToAdDataBuilder sendCopy(boolean sendCopy) {
            mSendCopy = sendCopy;
            return this;
        }

        public ReplyToAdDataBuilder templateData(ReplyTemplate templateData) {
            mTemplateData = templateData;
            return this;
        }

        public ReplyToAdDataBuilder useReplyTemplate(boolean useReplyTemplate) {
            mUseReplyTemplate = useReplyTemplate;
            return this;
        }
    }
}
