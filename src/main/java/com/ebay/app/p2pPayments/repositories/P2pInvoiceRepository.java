/*
 * Sends and reads a conversation's payment requests through PaymentRequestService and keeps one
 * list per conversation id. getPaymentRequests fills that cache on its first backend load,
 * requestPayment appends to it when it already exists, and invalidate or clear drop it. Results of
 * sending and paying are delivered on the Android main thread.
 */
package com.ebay.app.p2pPayments.repositories;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.p2pPayments.api.PaymentRequestService;
import com.ebay.app.p2pPayments.api.PaymentRequestServiceImpl;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pPayments.models.P2pPaymentRequestList;
import com.ebay.app.p2pPayments.models.raw.ExecutePaymentRequestBody;
import com.ebay.app.p2pfunding.P2pLinkStatus;
import com.ebay.core.interfaces.AccountCoreInterface;
import com.ebay.core.interfaces.AppSettingsCoreInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The payment requests of the user's conversations: asking a buyer for money, paying a request,
 * and the requests of a conversation, kept per conversation once loaded.
 */
public class P2pInvoiceRepository {

    private static final P2pInvoiceRepository instance = new P2pInvoiceRepository(new PaymentRequestServiceImpl(ApiServiceImpl.getInstance()));

    private final PaymentRequestService service;
    private final Map<String, List<P2pPaymentRecord>> requestsByConversation = new ConcurrentHashMap<>();

    public static P2pInvoiceRepository getInstance() {
        return instance;
    }

    /**
     * Returns the same singleton as getInstance; it does not create a new repository.
     */
    public static P2pInvoiceRepository create() {
        return instance;
    }

    P2pInvoiceRepository(PaymentRequestService service) {
        this.service = service;
    }

    /**
     * Asks the buyer of the conversation for the amount of the invoice.
     */
    public Single<P2pPaymentRecord> requestPayment(P2pInvoice invoice, String conversationId) {
        // The new record is added only to an already cached list. Without one, the next
        // getPaymentRequests loads from the backend. This step runs before observeOn, on the
        // service's thread.
        return service.createPaymentRequest(invoice).doOnSuccess(record -> {
            if (conversationId != null) {
                List<P2pPaymentRecord> requests = requestsByConversation.get(conversationId);
                if (requests != null) {
                    requests.add(record);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pays the request with the funding option the user chose.
     */
    public Single<P2pPaymentRecord> submitReview(String paymentId, String fundingOptionId,
                                                 AccountCoreInterface account, AppSettingsCoreInterface settings) {
        // The magnes token is computed when submitReview is called, not when the returned Single
        // is subscribed.
        String magnesToken = new P2pLinkStatus(account, settings).getStatus();
        return service.executePaymentRequest(paymentId, new ExecutePaymentRequestBody(fundingOptionId, magnesToken))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<P2pPaymentRecord>> getPaymentRequests(Conversation conversation) {
        List<P2pPaymentRecord> cached = requestsByConversation.get(conversation.getConversationId());
        if (cached != null) {
            // A copy is returned so callers cannot change the cached list.
            return Single.just((List<P2pPaymentRecord>) new ArrayList<>(cached));
        }
        // The poster id is passed as null and the conversation's buyer as the replier. A copy of
        // the result is stored, so later additions by requestPayment do not touch the list the
        // caller got.
        return service.getPaymentRequests(conversation.getAdId(), null, conversation.getBuyerId())
                .map(P2pPaymentRequestList::getRequests)
                .doOnSuccess(requests -> requestsByConversation.put(conversation.getConversationId(), new ArrayList<>(requests)));
    }

    /** The next getPaymentRequests of this conversation asks the backend again. */
    public void invalidate(String conversationId) {
        requestsByConversation.remove(conversationId);
    }

    public void clear() {
        requestsByConversation.clear();
    }
}
