/*
 * Carries one reply to an ad's poster: message text, sender details, an optional attachment, a
 * reply template and three boolean options. Instances come only from ContactMessageBuilder, which
 * takes the ad up front and lets every other field be set in any order through chained setters.
 * build copies the builder's current values into final fields, so later setter calls on the
 * builder do not change a message already built. Strings and the template left unset stay null,
 * and booleans left unset stay false.
 */
package com.ebay.app.contactPoster.data;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.contactPoster.models.ReplyTemplate;

public class ContactMessage {

    private final Ad ad;
    private final String attachmentFileName;
    private final String attachmentFilePath;
    private final String attachmentSource;
    private final ReplyTemplate replyTemplate;
    private final boolean sendCopy;
    private final boolean allowReply;
    private final boolean shareContact;
    private final String senderEmail;
    private final String message;
    private final String senderName;
    private final String senderPhone;

    public Ad getAd() {
        return ad;
    }

    public String getAttachmentFileName() {
        return attachmentFileName;
    }

    public String getAttachmentFilePath() {
        return attachmentFilePath;
    }

    public String getAttachmentSource() {
        return attachmentSource;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getMessage() {
        return message;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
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
     * Private, so every instance is made through the builder; each field is copied once and cannot
     * change afterwards.
     */
    private ContactMessage(ContactMessageBuilder builder) {
        this.ad = builder.ad;
        this.attachmentFileName = builder.attachmentFileName;
        this.attachmentFilePath = builder.attachmentFilePath;
        this.attachmentSource = builder.attachmentSource;
        this.replyTemplate = builder.replyTemplate;
        this.sendCopy = builder.sendCopy;
        this.allowReply = builder.allowReply;
        this.shareContact = builder.shareContact;
        this.senderEmail = builder.senderEmail;
        this.message = builder.message;
        this.senderName = builder.senderName;
        this.senderPhone = builder.senderPhone;
    }

    /**
     * Mutable and reusable: each build call makes a new ContactMessage from the values held at
     * that moment, so one builder can produce several messages that differ only in the fields
     * changed between calls.
     */
    public static class ContactMessageBuilder {
        private final Ad ad;
        private String attachmentFileName;
        private String attachmentFilePath;
        private String attachmentSource;
        private ReplyTemplate replyTemplate;
        private boolean sendCopy;
        private boolean allowReply;
        private boolean shareContact;
        private String senderEmail;
        private String message;
        private String senderName;
        private String senderPhone;

        /**
         * The ad is the only value fixed at construction and cannot be replaced later; a null ad
         * is not rejected here.
         */
        public ContactMessageBuilder(Ad ad) {
            this.ad = ad;
        }

        public ContactMessageBuilder setAttachmentFileName(String attachmentFileName) {
            this.attachmentFileName = attachmentFileName;
            return this;
        }

        public ContactMessageBuilder setAttachmentSource(String attachmentSource) {
            this.attachmentSource = attachmentSource;
            return this;
        }

        public ContactMessageBuilder setSendCopy(boolean sendCopy) {
            this.sendCopy = sendCopy;
            return this;
        }

        public ContactMessageBuilder setAttachmentFilePath(String attachmentFilePath) {
            this.attachmentFilePath = attachmentFilePath;
            return this;
        }

        public ContactMessageBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ContactMessageBuilder setSenderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public ContactMessageBuilder setSenderPhone(String senderPhone) {
            this.senderPhone = senderPhone;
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

        public ContactMessageBuilder setSenderEmail(String senderEmail) {
            this.senderEmail = senderEmail;
            return this;
        }

        public ContactMessageBuilder setShareContact(boolean shareContact) {
            this.shareContact = shareContact;
            return this;
        }

        /**
         * No validation is done; a builder given only setMessage("Hi") yields a message with a
         * null sender name, email, phone and attachment, and false for sendCopy, allowReply and
         * shareContact.
         */
        public ContactMessage build() {
            return new ContactMessage(this);
        }
    }
}
