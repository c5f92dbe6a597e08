package com.ebay.app.p2pPayments.repositories;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.p2pPayments.models.P2pTransferDetails;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;

/**
 * The invites to receive money by PayPal of the user's conversations (at most one per
 * conversation), kept once loaded.
 */
public class InviteRequestRepository {

    private static final InviteRequestRepository instance = new InviteRequestRepository(ApiServiceImpl.getInstance());

    private final EbayApiService api;
    private final Map<String, List<P2pTransferDetails>> invitesByConversation = new ConcurrentHashMap<>();

    public static InviteRequestRepository getInstance() {
        return instance;
    }

    InviteRequestRepository(EbayApiService api) {
        this.api = api;
    }

    /**
     * The invite of the conversation's buyer for its ad; none when there is no invite.
     */
    public Single<List<P2pTransferDetails>> getInviteRequests(Conversation conversation) {
        List<P2pTransferDetails> cached = invitesByConversation.get(conversation.getConversationId());
        if (cached != null) {
            return Single.just(cached);
        }
        return api.getInviteRequest(conversation.getBuyerId(), conversation.getAdId())
                .map(Collections::singletonList)
                .doOnSuccess(invites -> invitesByConversation.put(conversation.getConversationId(), invites))
                .onErrorReturnItem(Collections.<P2pTransferDetails>emptyList());
    }

    /** The next getInviteRequests of this conversation asks the backend again. */
    public void invalidate(String conversationId) {
        invitesByConversation.remove(conversationId);
    }

    public void clear() {
        invitesByConversation.clear();
    }
}
