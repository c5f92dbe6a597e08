/*
 * Sends a user's reply to an ad and reports the result to registered listeners. sendReply unpacks
 * a ReplyToAdData, logs an analytics attempt, then takes one of three routes: a conversation reply
 * when email opt-in is anonymised, a free-form email when no template is used, or an email built
 * from the ad's reply template. Requests run asynchronously, and ConversationReplyCallback or
 * EmailReplyCallback later walk the shared listener set. The class also builds multipart bodies
 * for attachment uploads and deletes stored attachment files.
 */
package com.ebay.app.contactPoster;

import android.content.res.Resources;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsParams;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.contactPoster.models.ContactPosterReplyBuilder;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;
import com.ebay.app.contactPoster.models.RawReplyToAdEmail;
import com.ebay.app.contactPoster.models.ReplyTemplate;
import com.ebay.app.contactPoster.models.raw.ReplyToAdData;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.search.models.MetaDataOption;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.ReplyToAdResponse;
import com.drarotor.android.beta.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ContactPosterManager {
    private static ContactPosterManager instance;
    private EbayApiService api;
    private UserAccountManager userAccount;

    /**
     * Package-private so the reply callbacks can iterate it; add and remove lock on the set
     * itself.
     */
    final Set<ContactPosterListener> listeners;

    private MessageBoxConfig messageBoxConfig;
    private AnalyticsBuilder analytics;

    private ContactPosterManager() {
        this(ApiServiceImpl.getDefaultInstance(), MessageBoxConfig.getConfig(), UserAccountManager.getInstance(), new AnalyticsBuilder());
    }

    public void removeListener(ContactPosterListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Package-private constructor for supplying the API, config, account and analytics objects
     * directly; getInstance uses the defaults.
     */
    ContactPosterManager(EbayApiService api, MessageBoxConfig messageBoxConfig, UserAccountManager userAccount, AnalyticsBuilder analytics) {
        this.api = api;
        this.messageBoxConfig = messageBoxConfig;

        listeners = new HashSet<>();

        this.analytics = analytics;
        this.userAccount = userAccount;
    }

    public synchronized static ContactPosterManager getInstance() {
        if (instance == null) {
            instance = new ContactPosterManager();
        }

        return instance;
    }

    public void addListener(ContactPosterListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void sendReply(ReplyToAdData replyData) {
        // Unpack data from wrapper
        String name = replyData.getName();
        String email = replyData.getEmail();
        String message = replyData.getMessage();
        String phone = replyData.getPhone();
        String attachmentId = replyData.getAttachmentId();
        String filename = replyData.getFileName();
        Ad ad = replyData.getAd();
        String category = replyData.getChannelId();
        boolean shouldSendCopy = replyData.shouldSendCopy();
        boolean isNamePhoneRequired = replyData.isNamePhoneRequired();
        boolean shouldUseReplyTemplate = replyData.shouldUseReplyTemplate();

        analytics.withCategory("R2SEmail");
        analytics.withAd(ad);
        // The label records only whether a file name is present, not whether an upload succeeded.
        analytics.withLabel(AnalyticsParams.attachmentsParam(filename != null));
        analytics.sendEvent("R2SEmailAttempt");

        // The free-form route runs when templates are off, and also overrides the template when
        // email opt-in is anonymised. The template route runs only when a template is wanted and
        // opt-in is not anonymised.
        if (!shouldUseReplyTemplate || messageBoxConfig.isEmailOptInAndAnonymised()) {
            if (isNamePhoneRequired) {
                Resources resources = CoreApplication.getInstance().getResources();
                // Appends labelled lines to the message. For example, "Hi" with name "Ann" and
                // phone "555" becomes "Hi", then the Name label with "Ann", then the PhoneNumber
                // label with "555", each on its own line.
                message += "\n" + resources.getString(R.string.Name) + ": " + name + "\n" + resources.getString(R.string.PhoneNumber) + ": " + phone;
            }

            ContactPosterReplyBuilder builder = new ContactPosterReplyBuilder(ad.getId())
                    .setEmailAddress(email).setPhone(phone).setName(name).setMessageBody(message).setSendCopy(shouldSendCopy);

            if (attachmentId != null) {
                builder.setAttachmentId(attachmentId);
            }
            // This check reads the global MessageBoxConfig.getConfig(), while the outer check used
            // the injected messageBoxConfig.
            if (MessageBoxConfig.getConfig().isEmailOptInAndAnonymised()) {
                Conversation conversation = ConversationManager.getInstance().getConversationForAd(ad);
                // A null conversation id is passed when the user has no conversation for this ad
                // yet.
                builder.setConversationId(conversation != null ? conversation.getConversationId() : null);
                sendConversationReply(builder.buildReplyToAdConversation());
            } else {
                sendEmailReply(builder.buildReplyToEmail(), shouldSendCopy, category);
            }
        } else {
            ReplyTemplate template = replyData.getTemplateData();

            // With no template nothing is sent and no listener is called, though the email and
            // name below are still saved.
            if (template != null) {
                MetaDataOption templateName = template.getUsername();
                MetaDataOption templateReplyEmail = template.getReplyFromEmail();
                MetaDataOption templateMessage = template.getReplyMessage();
                MetaDataOption templatePhone = template.getPhone();

                // Writes the user's values into the template's fields in place, so the
                // ReplyTemplate held by replyData is changed. Fields the template lacks are
                // skipped, and the message here is not extended with name and phone.
                if (templateName != null) {
                    templateName.stringValue = name;
                }
                if (templateReplyEmail != null) {
                    templateReplyEmail.stringValue = email;
                }
                if (templateMessage != null) {
                    templateMessage.stringValue = message;
                }
                if (templatePhone != null) {
                    templatePhone.stringValue = phone;
                }

                sendEmailReply(attachmentId != null ? new ContactPosterReplyBuilder(ad.getId())
                                .setTemplate(template).setAttachmentId(attachmentId).buildReplyToEmail() :
                                new ContactPosterReplyBuilder(ad.getId())
                                        .setTemplate(template).buildReplyToEmail(),
                        shouldSendCopy, category);
            }
        }

        // Saved on every route, including the one where nothing was sent.
        userAccount.getUserInfoStore().setEmailAddress(email);
        userAccount.getUserInfoStore().setDisplayName(name);
    }

    private void sendConversationReply(RawReplyToAdConversation reply) {
        api.replyToAdConversation(reply).enqueue(new ConversationReplyCallback(this));
    }

    void sendEmailReply(RawReplyToAdEmail reply, boolean sendCopy, String category) {
        // false is passed as null rather than Boolean.FALSE, so true is the only value ever sent.
        api.sendReplyEmail(reply, sendCopy ? Boolean.TRUE : null, category).enqueue(new EmailReplyCallback(this));
    }

    /**
     * Builds a form body with one part named "file". The part's type is the MIME type derived from
     * fileName, and its content comes from the file at filePath.
     */
    public RequestBody buildAttachmentBody(String fileName, String filePath) {
        File file = new File(filePath);
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse(FormatUtils.getMimeType(fileName)), file)).build();
    }

    /**
     * Looks for a file named exactly attachmentId in the "attachments" folder under the app's
     * files directory. A null id, a missing directory or no match does nothing, and the result of
     * delete is not checked.
     */
    public void deleteAttachment(String attachmentId) {
        if (attachmentId == null) {
            return;
        }

        File dir = new File(CoreApplication.getInstance().getFilesDir() + File.separator + "attachments");
        File attachmentFile = null;

        if (dir.exists() && dir.isDirectory() && dir.listFiles() != null) {
            for (File child : dir.listFiles()) {
                if (child != null) {
                    if (attachmentId.equals(child.getName())) {
                        attachmentFile = child;
                        break;
                    }
                }
            }

            if (attachmentFile != null) {
                attachmentFile.delete();
            }
        }
    }

    public interface ContactPosterListener {
        /**
         * Called with null from the conversation route, which has no response body.
         */
        void onReplySent(ReplyToAdResponse response);
        void onReplyFailed(ApiError err, String description);
    }
}
