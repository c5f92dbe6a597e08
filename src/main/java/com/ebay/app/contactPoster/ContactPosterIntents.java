/*
 * Builds the Intent used when the user contacts an ad's poster. The user's own ad opens its
 * details screen. A chat-capable ad opens the messaging chat when chat is switched on and the user
 * is logged in. Every other case opens the contact form, whose arguments carry the ad and, when
 * enabled, a reply template name.
 */
package com.ebay.app.contactPoster;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.messaging.mappers.AdParcels;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.contactPoster.activities.ContactPosterActivity;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.belrevex.messageBox.models.ConversationAd;

public class ContactPosterIntents {

    /**
     * Reuses an existing conversation for the ad when ConversationManager has one; otherwise it
     * starts a chat from the ad itself.
     */
    private Intent buildChatIntent(Ad ad) {
        ConversationManager messageboxManager = ConversationManager.getInstance();
        Conversation conversation = messageboxManager.getConversationForAd(ad);
        if (conversation == null) {
            ConversationAd messageBoxAd = AdParcels.toConversationAd(ad);
            // No conversation yet: AdCategoryResolver reads this value back as the ad's category id.
            messageboxManager.setActiveConversationId(ad.getCategoryId());
            return MessageBoxSdkChatActivity.buildAdIntent(messageBoxAd);
        }
        else {
            String conversationId = conversation.getConversationId();
            return MessageBoxSdkChatActivity.buildConversationIntent(conversationId);
        }
    }

    /**
     * Compares user ids ignoring case; an ad without a user id is never treated as the user's own.
     */
    protected boolean isOwnAd(Ad ad) {
        UserAccountManager userAccountManager = UserAccountManager.getInstance();
        String userId = userAccountManager.getUserId();
        return ad.getUserId() != null && ad.getUserId().equalsIgnoreCase(userId);
    }

    protected Bundle buildArgsWithTemplate(Ad ad) {
        Bundle args = buildAdBundle(ad);

        // The template name is added only when reply templates are enabled in AppConfig, so
        // readers of the bundle must handle a missing "ReplyTemplate" key.
        if (AppConfig.getInstance().isReplyTemplateEnabled()) {
            args.putString("ReplyTemplate", ad.getReplyTemplateName());
        }
        return args;
    }

    protected Bundle buildAdBundle(Ad ad) {
        Bundle args = new Bundle();
        args.putParcelable("ad", ad);
        return args;
    }

    /**
     * The ad bundle is nested under the "args" extra rather than placed directly in the intent's
     * extras.
     */
    public Intent buildContactIntent(Ad ad) {
        Intent intent = new Intent();
        intent.setClass(CoreApplication.getInstance(), ContactPosterActivity.class);
        intent.putExtra("args", buildArgsWithTemplate(ad));
        return intent;
    }

    public Intent getContactIntent(Ad ad) {
        Intent intent;

        // Own ads open their details; chat ads open the chat when chat is enabled and the user is logged in.
        if (isOwnAd(ad)) {
            intent = new Intent();
            intent.setClass(CoreApplication.getInstance(), MyAdsAdDetailsActivity.class);
            intent.putExtra("args", buildAdBundle(ad));
        } else if (ad.getContactMethodValue(Ad.ContactMethod.CHAT)) {
            // A chat-capable ad still falls back to the contact form when chat is disabled or the
            // user is logged out; for example, a logged-out user gets buildContactIntent(ad).
            if (AppConfig.getInstance().isChatEnabled() && UserAccountManager.getInstance().isLoggedIn()) {
                intent = buildChatIntent(ad);
            }
            else {
                intent = buildContactIntent(ad);
            }
        } else {
            intent = buildContactIntent(ad);
        }
        return intent;
    }
}
