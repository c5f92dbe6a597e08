package com.ebay.app.contactPoster.data;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.contactPoster.models.ReplyTemplate;

/**
 * Immutable reply to an ad. The constructor is private, so instances come only from
 * ContactMessageBuilder.
 */
public class ContactMessage {

    private final Ad ad;
    private final String senderName;
    private final String senderEmail;
    private final String senderPhone;
    private final ReplyTemplate replyTemplate;
    private final boolean sendCopy;
    private final boolean allowReply;
    private final boolean shareContact;
    private final String message;
    private final String subject;
    private final String tag;
    private final String footer;

    public Ad getAd() {
        return ad;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public String getTag() {
        return tag;
    }

    public String getFooter() {
        return footer;
    }

    public ReplyTemplate getReplyTemplate() {
        return replyTemplate;
    }

    public boolean isShareContact() {
        return shareContact;
    }

    public boolean isAllowReply() {
        return allowReply;
    }

    public boolean isSendCopy() {
        return sendCopy;
    }

    /**
     * Copies every builder field once, so changing the builder afterwards does not alter this
     * message.
     */
    private ContactMessage(ContactMessageBuilder builder) {
        this.ad = builder.ad;
        this.senderName = builder.senderName;
        this.senderEmail = builder.senderEmail;
        this.senderPhone = builder.senderPhone;
        this.replyTemplate = builder.replyTemplate;
        this.sendCopy = builder.sendCopy;
        this.allowReply = builder.allowReply;
        this.shareContact = builder.shareContact;
        this.message = builder.message;
        this.subject = builder.subject;
        this.tag = builder.tag;
        this.footer = builder.footer;
    }

    /**
     * Only the ad is given at construction. Strings left unset stay null and booleans stay false.
     * Each setter returns the builder so calls can be chained.
     */
    public static class ContactMessageBuilder {
        private final Ad ad;
        private String senderName;
        private String senderEmail;
        private String senderPhone;
        private ReplyTemplate replyTemplate;
        private boolean sendCopy;
        private boolean allowReply;
        private boolean shareContact;
        private String message;
        private String subject;
        private String tag;
        private String footer;

        /**
         * The ad is fixed for the builder's lifetime. Null is accepted without a check.
         */
        public ContactMessageBuilder(Ad ad) {
            this.ad = ad;
        }

        public ContactMessageBuilder setSenderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public ContactMessageBuilder setSenderPhone(String senderPhone) {
            this.senderPhone = senderPhone;
            return this;
        }

        public ContactMessageBuilder setSendCopy(boolean sendCopy) {
            this.sendCopy = sendCopy;
            return this;
        }

        public ContactMessageBuilder setSenderEmail(String senderEmail) {
            this.senderEmail = senderEmail;
            return this;
        }

        public ContactMessageBuilder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public ContactMessageBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ContactMessageBuilder setFooter(String footer) {
            this.footer = footer;
            return this;
        }

        public ContactMessageBuilder setReplyTemplate(ReplyTemplate replyTemplate) {
            this.replyTemplate = replyTemplate;
            return this;
        }

        public ContactMessageBuilder setAllowReply(boolean allowReply) {
            this.allowReply = allowReply;
            return this;
        }

        public ContactMessageBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ContactMessageBuilder setShareContact(boolean shareContact) {
            this.shareContact = shareContact;
            return this;
        }

        /**
         * Each call returns a new ContactMessage, so one builder can produce several messages as
         * settings change between calls.
         */
        public ContactMessage build() {
            return new ContactMessage(this);
        }
    }
}
