package com.ebay.app.messageBox;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * This class takes an ad to create a temporary conversation with its poster.
 */
public class TemporaryConversationFactory {

    private UserAccountManager userAccount;

    public TemporaryConversationFactory() {
        this(UserAccountManager.getInstance());
    }

    private TemporaryConversationFactory(UserAccountManager userAccount) {
        this.userAccount = userAccount;
    }


    /**
     * Returns null when no user is logged in. Callers must handle that before using the result.
     */
    public Conversation createTemporaryConversation(Ad ad) {
        if(!userAccount.isLoggedIn()) {
            return null;
        }
        Conversation conversation = new Conversation();
        // Buyer info
        // Current user will be the buyer, the ad's poster will be the seller
        conversation.setBuyerId(userAccount.getUserId());
        conversation.setBuyerEmail(userAccount.getUserEmail());

        // Conversation info
        conversation.setAdId(ad.getId());
        conversation.setAdImageUrl(ad.getPictures().getFirstListUrl());
        conversation.setAdTitle(ad.getTitle());
        conversation.setAdCategoryId(ad.getCategoryId());
        // Seller info
        conversation.setCounterPartyId(ad.getUserId());
        conversation.setCounterPartyEmail(ad.getUserEmail());

        // Flag the conversation as temporary
        conversation.setConversationId("temporaryConversation" + ad.getId());
        conversation.setAdLocationId(ad.getLocationId());
        conversation.setAsLocallyCreated();

        return conversation;
    }
}
