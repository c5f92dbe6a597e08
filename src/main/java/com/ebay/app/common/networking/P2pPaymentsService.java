/*
 * Declares Retrofit endpoints for peer-to-peer payments under one shared path prefix. Payment
 * requests are created, fetched singly or as a list, then executed or cancelled by the id in the
 * path. Invites are sent, looked up by replier and ad, and cancelled. Every method returns an
 * RxJava 2 Single or Completable, so a request goes out only when subscribed and needs an RxJava 2
 * call adapter on the Retrofit instance.
 */
package com.ebay.app.common.networking;

import com.ebay.app.p2pPayments.models.raw.CancelInviteRequest;
import com.ebay.app.p2pPayments.models.raw.CreatePaymentRequestBody;
import com.ebay.app.p2pPayments.models.raw.ExecutePaymentRequestBody;
import com.ebay.app.p2pPayments.models.raw.InviteRequestResponse;
import com.ebay.app.p2pPayments.models.raw.P2pFundingOptions;
import com.ebay.app.p2pPayments.models.raw.P2pPayPalLinkingUrl;
import com.ebay.app.p2pPayments.models.raw.PaymentRequest;
import com.ebay.app.p2pPayments.models.raw.PaymentRequestList;
import com.ebay.app.p2pPayments.models.raw.SendInviteRequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface P2pPaymentsService {
    @POST("p2pPay/paypal/paymentRequest")
    io.reactivex.Single<PaymentRequest> createPaymentRequest(@Body CreatePaymentRequestBody requestBody);

    @GET("p2pPay/paypal/paymentRequest/{requestId}")
    io.reactivex.Single<PaymentRequest> getPaymentRequest(@Path("requestId") String paymentRequestId);

    /**
     * Each map entry is sent as a query parameter, so filtering and paging depend on the keys the
     * caller supplies.
     */
    @GET("p2pPay/paypal/paymentRequests")
    io.reactivex.Single<PaymentRequestList> getPaymentRequests(@QueryMap Map<String, String> params);

    @POST("p2pPay/paypal/paymentRequest/{requestId}/actions/execute")
    io.reactivex.Single<PaymentRequest> executePaymentRequest(@Path("requestId") String paymentRequestId, @Body ExecutePaymentRequestBody params);

    /**
     * Sends no body, only the request id in the path, and parses a PaymentRequest from the
     * response.
     */
    @POST("p2pPay/paypal/paymentRequest/{requestId}/actions/cancel")
    io.reactivex.Single<PaymentRequest> cancelPaymentRequest(@Path("requestId") String paymentRequestId);

    @POST("p2pPay/paypal/invite")
    io.reactivex.Single<InviteRequestResponse> sendInviteRequest(@Body SendInviteRequestBody sendInviteRequestBody);

    @GET("p2pPay/paypal/invite")
    io.reactivex.Single<InviteRequestResponse> getInviteRequest(@Query("replierId") String replierId, @Query("adId") String adId);

    /**
     * Completable, so only completion or an error comes back; the body names the invite to cancel.
     */
    @POST("p2pPay/paypal/invite/actions/cancel")
    io.reactivex.Completable cancelInviteRequest(@Body CancelInviteRequest cancelInviteRequest);

    /**
     * The token goes as the magnesToken query value, as it also does for the linking URL below.
     */
    @GET("p2pPay/paypal/fundingOptions/{requestId}")
    io.reactivex.Single<P2pFundingOptions> getP2pFundingOptions(@Path("requestId") String paymentRequestId, @Query("magnesToken") String magnesToken);

    @GET("p2pPay/paypal/linkUrl")
    io.reactivex.Single<P2pPayPalLinkingUrl> getP2pPayPalLinkingUrl(@Query("magnesToken") String magnesToken);
}
