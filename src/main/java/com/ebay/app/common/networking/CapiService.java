/*
 * Declares, as a Retrofit interface, the REST endpoints the app calls on its ads API: ads and
 * search, categories and locations, user accounts and profiles, conversations and replies,
 * watchlists, counters, saved searches, flags, feature orders, payments and notification
 * subscriptions. Paths are relative, so each one resolves against the base URL of the Retrofit
 * instance that builds the proxy. The exception is getExtendedInfo, where the caller passes the
 * URL. Most methods return a Call that the caller must execute or enqueue. The others return an
 * RxJava 2 Single or Completable, which need an RxJava 2 call adapter on that Retrofit instance
 * and send nothing until subscribed.
 */
package com.ebay.app.common.networking;

import com.ebay.app.common.categories.models.RawCapiCategoryList;
import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestionList;
import com.ebay.app.common.location.models.raw.RawLocations;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.models.ad.raw.RawAdStatList;
import com.ebay.app.common.models.ad.raw.RawAttributeList;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.ad.raw.TkAd;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.contactPoster.models.RawReplyTemplate;
import com.ebay.app.contactPoster.models.RawReplyToAdAttachmentResponse;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;
import com.ebay.app.contactPoster.models.RawReplyToAdEmail;
import com.ebay.app.contactPoster.models.raw.EchelonRequest;
import com.ebay.app.contactPoster.models.raw.EchelonResponse;
import com.ebay.app.deletead.model.DeleteAdRequest;
import com.ebay.app.featurePurchase.models.raw.RawApplyPurchasedFeaturesRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderReviewResponse;
import com.ebay.app.featurePurchase.models.raw.RawPaymentMethods;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList;
import com.ebay.app.featurePurchase.models.raw.RawReconcilePaymentRequest;
import com.ebay.app.featurePurchase.models.worldPay.raw.RawWorldPayPaymentBody;
import com.ebay.app.flagAds.models.raw.RawFlagAdBody;
import com.ebay.app.flagAds.models.raw.RawFlagAdReasonList;
import com.ebay.app.messageBox.models.RawConversation;
import com.ebay.app.messageBox.models.RawConversationList;
import com.ebay.app.myAds.repositories.DeleteReasonList;
import com.ebay.app.notification.xml.NotificationsXml;
import com.ebay.app.postAd.models.vin.VinResponseList;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawCapiSavedSearchList;
import com.ebay.app.search.models.RawCapiSearchSuggestions;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.userAccount.login.greeting.ResetPasswordRequest;
import com.ebay.app.userAccount.login.greeting.ResetPasswordResponse;
import com.ebay.app.userAccount.models.ReplyToAdResponse;
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationRequest;
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationResponse;
import com.ebay.app.userAccount.models.raw.RawCapiUserAuthentication;
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationRequest;
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationResponse;
import com.ebay.app.userAccount.models.raw.RawCreateUserProfileBody;
import com.ebay.app.userAccount.models.raw.RawEditUserProfileBody;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CapiService {

    // Posts
    @GET("ads/{adId}")
    @Headers("descr_no_format: true")
    Call<RawCapiAd> getAdDetails(@Path("adId") String adId, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    /**
     * Same request and fixed header as getAdDetails, but the Single sends the call on each
     * subscription and emits the parsed ad or an error once.
     */
    @GET("ads/{adId}")
    @Headers("descr_no_format: true")
    io.reactivex.Single<RawCapiAd> getAdDetailsRX(@Path("adId") String adId, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    /**
     * Adds the caller's filters to fixed paging (page 0, size 1), no top ads and _in=id, so at
     * most one ad comes back and only its id field is requested.
     */
    @GET("ads?_in=id&includeTopAds=false&page=0&size=1")
    Call<RawCapiAdList> getNewestAdInSearch(@QueryMap Map<String, String> filterParameters);

    /**
     * Size 0 with a category histogram expansion means the response is read for its histogram of
     * active ads, not for listed ads; the map entries are appended as further query parameters.
     */
    @GET("ads?ad-status=ACTIVE&page=0&histogramsExpand=category&size=0")
    Call<RawCapiAdList> getCategoriesHistogram(@QueryMap Map<String, String> searchFilters);

    /**
     * Posts to the top-level ads path; postUserAd sends the same TkAd type under a user's path,
     * and both parse the ad the server returns.
     */
    @POST("ads")
    Call<TkAd> postAd(@Body TkAd ad);

    // Ad Suggestions
    @GET("ads/{adId}/similar-items?_in=title,description,price,price-frequency,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,creation-date-time,start-date-time,user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,attributes,external-partner-listing,extended-info")
    Call<RawCapiAdList> getSimilarAds(@Path("adId") String adId);

    // categories
    @GET("suggestions/categories")
    io.reactivex.Single<RawCapiCategoryList> getCategorySuggestions(@Query("q") String title);

    /**
     * Unlike getCategorySuggestions, which sends q as a query value, this puts the title into the
     * path, where it is encoded as a single segment.
     */
    @GET("categories/guess/{title}")
    io.reactivex.Single<RawCapiCategoryList> getCategorySuggestionsAlternative(@Path("title") String title);

    /**
     * Metadata for posting in a category; getCategoryMetadataForSearch reads a separate
     * search-metadata path into a different model.
     */
    @GET("ads/metadata/{categoryId}")
    Call<RawMetaData> getCategoryMetaDataForPost(@Path("categoryId") String categoryId);

    @GET("ads/search-metadata/{categoryId}")
    Call<SearchMetaData> getCategoryMetadataForSearch(@Path("categoryId") String categoryId);

    /**
     * Sends the stored ETag as If-None-Match so the server can answer 304 Not Modified with no
     * body when nothing changed; a null eTag drops the header and the request is unconditional.
     */
    @GET("categories")
    Call<RawCapiCategoryList> getCategories(@Header("If-None-Match") String eTag);

    /**
     * size is a primitive int and is always sent, while a null provideCategories, categoryId or
     * query leaves that parameter out of the URL.
     */
    @GET("suggestions/ads")
    Call<RawCapiSearchSuggestions> getSearchSuggestions(@Query("size") int size,
                                                        @Query("provideCategories") Boolean provideCategories,
                                                        @Query("categoryId") String categoryId,
                                                        @Query("q") String query);

    // images
    @POST("pictures")
    Call<RawCapiPicture> uploadAdImage(@Body RequestBody image);

    /**
     * The RequestBody is sent as is, so the caller sets its media type; uploadAdImage posts the
     * same body through a Call instead.
     */
    @POST("pictures")
    io.reactivex.Single<RawCapiPicture> uploadAdImageRX(@Body RequestBody image);

    // User Accounts
    @POST("users")
    Call<RawCapiUserRegistrationResponse> registerNewUser(@Body RawCapiUserRegistrationRequest registrationRequest);

    /**
     * Sends the four values as an application/x-www-form-urlencoded body rather than JSON.
     */
    @FormUrlEncoded
    @POST("users/login")
    io.reactivex.Single<RawCapiUserAuthentication> authenticateUser(@Field("username") String username,
                                                               @Field("password") String password,
                                                               @Field("rel") String identifier,
                                                               @Field("socialAutoRegistration") Boolean socialAutoRegistration);

    @GET("users/{identifier}/profile")
    Call<RawCapiUserProfile> getUserProfile(@Path("identifier") String identifier);

    @POST("users/{username}/profile")
    Call<Void> createUserProfile(@Path("username") String username, @Body RawCreateUserProfileBody createUserProfileBody);

    /**
     * PATCH with an edit body and no parsed response, whereas editUserProfile PUTs a whole
     * RawCapiUserProfile to the same path and parses one back.
     */
    @PATCH("users/{userId}/profile")
    Call<Void> updateUserProfile(@Path("userId") String userId, @Body RawEditUserProfileBody userProfileBody);

    @PUT("users/{userId}/profile")
    Call<RawCapiUserProfile> editUserProfile(@Path("userId") String userId, @Body RawCapiUserProfile userProfile);

    @POST("users/{userId}/resetpassword")
    Call<Void> resetPassword(@Path("userId") String userId, @Body ResetPasswordRequest request);

    /**
     * Passes token and signature as query parameters on a GET; resetPassword POSTs a
     * ResetPasswordRequest to the same path.
     */
    @GET("users/{userId}/resetpassword")
    Call<ResetPasswordResponse> getUserGreetingForPasswordReset(@Path("userId") String userId, @Query("token") String token, @Query("signature") String signature);

    @POST("users/{emailAddress}/forgotpassword")
    Call<Void> sendForgotPassword(@Path("emailAddress") String emailAddress);

    /**
     * No body is parsed, so the caller learns the result only from the HTTP status code.
     */
    @GET("users/registered/{id}")
    Call<Void> checkUserRegistration(@Path("id") String userId);

    @POST("users/activate")
    Call<RawCapiAccountActivationResponse> activateNewUser(@Body RawCapiAccountActivationRequest request);

    /**
     * Same activation request as activateNewUser, declared with Void so the response body is
     * discarded and only the status counts.
     */
    @POST("users/activate")
    Call<Void> activateNewUserIgnoreResult(@Body RawCapiAccountActivationRequest request);

    // Counters
    @PUT("counters/ads/{counterType}/{adId}")
    io.reactivex.Completable incrementAdCounter(@Path("counterType") String counterType, @Path("adId") String adId, @Query("source") String source, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    /**
     * Unlike incrementAdCounter, the counter type travels as a query parameter and no source or
     * channel header is sent.
     */
    @PUT("counters/ad/{adId}")
    io.reactivex.Completable incrementCounter(@Path("adId") String adId, @Query("counterType") String counterType);

    /**
     * Shares the locations path with getLocations; coordinates and depth are primitives, so all
     * three are always sent, each in its string form, e.g. 51.5 becomes latitude=51.5.
     */
    @GET("locations")
    Call<RawLocations> getNearestLocation(@Query("latitude") double lat, @Query("longitude") double lng, @Query("depth") int depth);

    /**
     * Conditional fetch as in getCategories: a matching ETag lets the server reply 304 without a
     * body.
     */
    @GET("locations")
    Call<RawLocations> getLocations(@Header("If-None-Match") String eTag);

    // location
    @GET("suggestions/locations")
    io.reactivex.Single<RawCapiLocationSuggestionList> getLocationSuggestions(@Query("q") String query);

    // Reply to ad
    @POST("replies/reply-to-ad")
    Call<ReplyToAdResponse> sendReplyEmail(@Body RawReplyToAdEmail replyToAdEmail, @Query("copyMe") Boolean copyMe, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    // Messages
    @GET("users/{username}/conversations?page=0&size=100")
    Call<RawConversationList> getAllConversations(@Path("username") String username);

    /**
     * count is a primitive int, so a tail value is sent on every call.
     */
    @GET("users/{username}/conversations/{conversationId}")
    Call<RawConversation> getPopulatedConversation(@Path("username") String username, @Path("conversationId") String converationId, @Query("tail") int count);

    @DELETE("users/{username}/conversations/{conversationId}")
    Call<Void> deleteConversation(@Path("username") String username, @Path("conversationId") String converationId);

    @PUT("users/{username}/conversations/flag/{conversationId}")
    Call<Void> flagConversation(@Path("username") String username, @Path("conversationId") String converationId);

    /**
     * The attachment is a raw RequestBody whose content type the caller sets, and the ad id goes
     * as a query parameter.
     */
    @POST("replies/reply-file")
    Call<RawReplyToAdAttachmentResponse> addReplyAttachment (@Query("adId") String adId, @Body RequestBody requestBody);

    // Quick Reply
    @POST("replies/reply-to-ad-conversation")
    Call<Void> replyToAdConversation(@Body RawReplyToAdConversation conversation);

    /**
     * Fetches the quick-reply model for an ad; replyToAdConversation POSTs the same
     * RawReplyToAdConversation type back.
     */
    @GET("replies/reply-to-ad-conversation/metadata/{adId}")
    Call<RawReplyToAdConversation> getQuickReply(@Path("adId") String adId);

    @GET("replies/reply-to-ad/metadata")
    Call<RawReplyTemplate> getRawReplyTemplate(@Query("template") String mediaGroup, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    // Favourites
    @GET("users/{username}/watchlist?_in=title,description,price,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,start-date-time,features-active,phone,attributes,ad-status,extended-info")
    Call<RawCapiAdList> getUsersFavoritesWithAttributes(@Path("username") String username, @Query("page") int page, @Query("size") int maxPerPage);

    /**
     * Adding uses PUT with a fixed _in=id filter, and the response body is not parsed.
     */
    @PUT("users/{username}/watchlist/{adId}?_in=id")
    Call<Void> addAdToUsersFavorites(@Path("username") String username, @Path("adId") String adId);

    @DELETE("users/{username}/watchlist/{adId}")
    Call<Void> deleteAdFromUsersFavorites(@Path("username") String username, @Path("adId") String adId);

    // User Ads
    @GET("users/{username}/ads?_in=title,description,price,highest-price,pictures,category,locations,creation-date-time,start-date-time,end-date-time,ad-status,ad-type,rank,view-ad-count,phone-click-count,map-view-count,features-active,feature-group-active,modification-date-time,phone,attributes,extended-info&size=20")
    Call<RawCapiAdList> getUserAds(@Path("username") String username, @Query("page") int page);

    /**
     * _expanded=true and the fixed field list shape the response, and the descr_no_format header
     * is sent as in getAdDetails.
     */
    @GET("users/{username}/ads/{adId}/?_in=title,price,highest-price,description,category,locations,ad-address,attributes,creation-date-time,start-date-time,end-date-time,pictures,ad-status,ad-type,phone,link,features-active,feature-group-active,rank,view-ad-count,phone-click-count,map-view-count,poster-contact-name,extended-info&_expanded=true")
    @Headers("descr_no_format: true")
    Call<RawCapiAd> getUserAdDetails(@Path("username") String username, @Path("adId") String adId);

    @POST("users/{username}/ads")
    Call<TkAd> postUserAd(@Path("username") String username, @Body TkAd ad);

    /**
     * Replaces a user's ad by id with PUT and parses the ad from the response.
     */
    @PUT("users/{username}/ads/{adId}")
    Call<TkAd> updateUserAd(@Path("username") String username, @Path("adId") String adId, @Body TkAd ad);

    /**
     * isAutomaticRepost is a primitive boolean and is always sent; repostAd uses PUT on the same
     * path without it.
     */
    @POST("users/{username}/ads/repost/{adId}")
    Call<Void> repostAdWithAutoRenew(@Path("username") String username, @Path("adId") String adId, @Query("isAutomaticRepost") boolean isAutoRenewal);

    @PUT("users/{username}/ads/repost/{adId}")
    Call<Void> repostAd(@Path("username") String username, @Path("adId") String adId);

    /**
     * The enum becomes a path segment through Retrofit's string conversion, which uses its
     * toString() result.
     */
    @PUT("users/{username}/ads/{status}/{adId}")
    Call<Void> updateAdStatus(@Path("username") String username, @Path("adId") String adId, @Path("status") Ad.AdStatus status);

    @DELETE("users/{username}/ads/{adId}")
    Call<Void> deleteUserAd(@Path("username") String username, @Path("adId") String adId);

    @HTTP(method = "DELETE", path = "users/{username}/ads/{adId}", hasBody = true)
    Call<Void> deleteUserAdWithBody(@Path("username") String username, @Path("adId") String adId, @Body DeleteAdRequest request);

    /**
     * All ids go in the one adIds string, so the caller formats them before the call.
     */
    @GET("users/{username}/stats")
    Call<RawAdStatList> getAdsStats(@Path("username") String username, @Query("adIds") String adIds);

    /**
     * Uses the shared ads path with _in=id, so the returned ads are requested with only their ids.
     */
    @GET("ads?_in=id")
    Call<RawCapiAdList> getUsersAdCount(@Query("userIds") String userIds);

    // Ad Delete Reasons
    @GET("ads/delete-reasons")
    io.reactivex.Single<DeleteReasonList> getAdDeleteReasons();

    // Attributes
    @GET("attributes/metadata/{categoryId}/{attribute}")
    Call<RawAttributeList> getAttributeAvailableValues(@Path("categoryId") String categoryId, @Path("attribute") String attribute, @QueryMap Map<String, String> contextSpecificAttributes);

    /**
     * Each map entry becomes one query parameter next to the category id in the path.
     */
    @GET("attributes/metadata/{categoryId}/defaults")
    Call<RawAttributeList> getDefaultsForAttributes(@Path("categoryId") String categoryId, @QueryMap Map<String, String> attributesToQuery);

    @GET
    Call<RawCapiExtendedInfo> getExtendedInfo(@Url String url);

    // Vin (dynamic attributes) lookup endpoint
    @GET("vrn/{vin}")
    Call<VinResponseList> getAttributesForVin(@Path("vin") String vin, @Query("categoryId") String categoryId);

    //
    // Search
    //
    @GET("ads?_in=title,description,price,price-frequency,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,creation-date-time,start-date-time,user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,attributes,external-partner-listing,extended-info")
    Call<RawCapiAdList> searchAds(@QueryMap Map<String, String> searchData,
                                                      @Query("includeTopAds") boolean topAds,
                                                      @Query("page") int page,
                                                      @Query("size") int adsPerPage);


    /**
     * NotificationsXml is converted to and from the HTTP body by whichever converter the Retrofit
     * instance has registered for that type.
     */
    @POST("notifications")
    Call<NotificationsXml> subscribeToNotifications(@Body NotificationsXml body);

    @HTTP(method = "DELETE", path = "notifications", hasBody = true)
    Call<NotificationsXml> unsubscribeFromNotifications(@Header("X-ECG-Authorization-User") String userName, @Body NotificationsXml body);

    // Purchasable features
    @GET("features/ad")
    Call<RawPurchasableFeatureGroupList> getPurchasableFeatures(@QueryMap Map<String, String> queryMap);

    /**
     * submitFeatureOrderReview sends the same body type to orders/review and parses a review
     * response instead.
     */
    @POST("orders")
    Call<RawFeatureOrderResponse> submitFeatureOrder(@Body RawFeatureOrderRequestBody requestBody);

    /**
     * Only the status code reports whether the features were applied.
     */
    @POST("features/ad/{adId}")
    Call<Void> applyPurchasedFeatures(@Path("adId") String adId, @Body RawApplyPurchasedFeaturesRequestBody applyPurchasedFeaturesRequestBody);

    // Save Search
    @GET("alerts")
    Call<RawCapiSavedSearchList> getAllSavedSearches(@Query("page") int page, @Query("size") int size);

    @POST("alerts")
    Call<RawCapiSavedSearch> createSavedSearch(@Body RawCapiSavedSearch savedSearch);

    @DELETE("alerts/{alertId}")
    Call<Void> deleteSavedSearch(@Path("alertId") String alertId);

    // flag an ad
    @GET("flags/ads/reasons")
    Call<RawFlagAdReasonList> flagAdReasons(@Query("categoryId") String categoryId);

    /**
     * flagAdReasons supplies the reasons list for a category; this call sends the chosen body.
     */
    @PUT("flags/ads/{adId}")
    Call<Void> flagAd(@Path("adId") String adId, @Body RawFlagAdBody rawFlagAdBody);

    // WorldPay payment Process, and reviewPaymentDetails
    @POST("orders/review")
    Call<RawFeatureOrderReviewResponse> submitFeatureOrderReview(@Body RawFeatureOrderRequestBody requestBody);

    /**
     * No response model, so success is read from the status code alone.
     */
    @POST("payments")
    Call<Void> submitWorldPayPayment(@Body RawWorldPayPaymentBody requestBody);

    // PayFlow payment reconcile
    @POST("payments/reconcile")
    Call<RawFeatureOrderResponse> submitReconcilePayFlowOrder(@Body RawReconcilePaymentRequest requestBody);

    // Get supported payment methods
    @GET("payments/supports")
    Call<RawPaymentMethods> getSupportedPaymentMethods(@Query("locationId") String locationId, @Query("categoryId")String categoryId);

    // Echelon
    @POST("tns")
    Call<EchelonResponse> rateLimitRequest(@Body EchelonRequest requestBody);

    // Get extended info for ad
    @GET("ads/{adId}/extended-info/automatic_repost_ad")
    Call<RawCapiExtendedInfo> getAutoRenewalStatus(@Path("adId") String adId);
}
