/*
 * Declares the Retrofit endpoints of the PAPI backend: login and registration, ad search and
 * feeds, profiles, watchlists, drafts and posting, counters, categories and locations, GDPR
 * consent, vehicle data, saved searches, suggestions, notifications, ratings and token exchange.
 * Methods returning Call run only when the caller executes or enqueues them, while Single and
 * Completable methods need an RxJava call adapter and run on subscription. Path values fill the
 * braces in the relative URL, Query and QueryMap add query parameters, and Body is serialized by
 * the configured converter.
 */
package com.ebay.app.common.networking

import com.ebay.app.common.categories.models.RawPapiCategoryList
import com.ebay.app.common.models.VehicleRegistrationLookupInfo
import com.ebay.app.common.models.VehicleValuation
import com.ebay.app.common.models.ad.raw.RawPapiAd
import com.ebay.app.common.models.raw.RawPapiAdCountIncrementRequest
import com.ebay.app.common.models.raw.RawPapiAdList
import com.ebay.app.common.models.raw.RawPapiGdprAcceptAllResponse
import com.ebay.app.common.models.raw.RawPapiHomeFeedAdList
import com.ebay.app.common.models.raw.RawPapiSalesForceCRMResponse
import com.ebay.app.common.models.raw.RawRevealPhoneNumber
import com.ebay.app.common.networking.papiDataModels.PapiCategory
import com.ebay.app.common.networking.papiDataModels.PapiLocation
import com.ebay.app.messageBox.models.RawPapiConversation
import com.ebay.app.notificationCenter.models.MarkAsReadBody
import com.ebay.app.notificationCenter.models.NotificationList
import com.ebay.app.search.map.models.MapHistogram
import com.ebay.app.search.models.RawPapiSavedSearch
import com.ebay.app.search.models.RawPapiSavedSearchList
import com.ebay.app.search.models.RawPapiSearchSuggestions
import com.ebay.app.userAccount.models.EcgAuthToken
import com.ebay.app.userAccount.models.OauthAuthentication
import com.ebay.app.userAccount.models.raw.RawPapiAccountActivation
import com.ebay.app.userAccount.models.raw.RawPapiUserAuthentication
import com.ebay.app.userAccount.models.raw.RawPapiUserProfile
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationRequest
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationResponse
import com.ebay.app.userAccount.models.raw.RawUserRatings
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * A service to wrap over calls to PAPI
 */
interface PapiService {

    /**
     * Form-encoded login; Retrofit leaves out any field whose value is null, so a null rel or
     * socialAutoRegistration is not sent.
     */
    @FormUrlEncoded
    @POST("users/login")
    fun authenticateUser(@Field("username") username: String?,
                         @Field("password") password: String?,
                         @Field("rel") rel: String?,
                         @Field("socialAutoRegistration") socialAutoRegistration: Boolean?): Single<RawPapiUserAuthentication>

    /**
     * The registration request is serialized as the request body by the configured converter.
     */
    @POST("users/actions/register")
    fun registerNewUser(@Body userRegistrationModel: RawPapiUserRegistrationRequest): Call<RawPapiUserRegistrationResponse>

    /**
     * A POST with no body parameter, so Retrofit sends an empty body; the reply carries the CRM
     * contact id.
     */
    @POST("crm/contact/key")
    fun getSalesForceCRMKey(): Single<RawPapiSalesForceCRMResponse>

    /**
     * The fixed _in list limits which ad fields come back, and params are appended as extra query
     * parameters; Retrofit rejects a null value in that map.
     */
    @GET("ads?_in=title,description,price,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,creation-date-time,start-date-time,user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,attributes,external-partner-listing,extended-info")
    fun searchAds(@QueryMap params: Map<String, String?>, @Query("includeTopAds") includeTopAds: Boolean, @Query("pageNum") pageNumber: Int, @Query("size") pageSize: Int): Call<RawPapiAdList>

    /**
     * Get A list of ads using the provided parameters
     */
    @GET("homePageFeed")
    fun homePageFeed(@QueryMap params: Map<String, String?>, @Query("pageNum") pageNumber: Int, @Query("pageSize") pageSize: Int): Call<RawPapiHomeFeedAdList>

    /**
     * Get A list of ads using the provided parameters
     */
    @GET("searchAds")
    fun search(@QueryMap params: Map<String, String?>, @Query("pageNum") pageNumber: Int, @Query("size") pageSize: Int): Call<RawPapiAdList>

    /**
     * The fixed parameters ask for at most one ad, id only, from page 0 with top ads excluded, and
     * params adds the rest of the query.
     */
    @GET("ads?_in=id&includeTopAds=false&page=0&size=1")
    fun getNewestAdInSearch(@QueryMap params: Map<String, String>): Call<RawPapiAdList>

    /**
     * Only the id field is requested for the ads of userIds, which keeps the response small.
     */
    @GET("ads?_in=id")
    fun getUsersAdCount(@Query("userIds") userId: String): Call<RawPapiAdList>

    /**
     * size=0 returns no ads, only the histogram expanded by category over ACTIVE ads that match
     * params.
     */
    @GET("ads?ad-status=ACTIVE&page=0&histogramsExpand=category&size=0")
    fun getCategoriesHistogram(@QueryMap params: Map<String, String>): Call<RawPapiAdList>

    @GET("users/{userId}/profile")
    fun getUserProfile(@Path("userId") userId: String): Call<RawPapiUserProfile>

    @GET("users/myProfile")
    fun getMyProfile(): Call<RawPapiUserProfile>

    /**
     * GET and PUT share users/myProfile; the PUT sends the whole profile as the body and parses a
     * profile from the reply.
     */
    @PUT("users/myProfile")
    fun updateMyProfile(@Body papiUserProfile: RawPapiUserProfile): Call<RawPapiUserProfile>

    /**
     * The {username} placeholder is filled from userId, and paging here uses page and size rather
     * than the pageNum used by searches.
     */
    @GET("users/{username}/watchlist?_in=title,description,price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,start-date-time,features-active,phone,attributes,ad-status")
    fun getUsersFavoritesWithAttributes(@Path("username") userId: String, @Query("page") pageIndex: Int, @Query("size") pageSize: Int): Call<RawPapiAdList>

    /**
     * Call<Void> drops any response body, so only the status code shows whether the ad was added.
     */
    @PUT("users/{username}/watchlist/{adId}?_in=id")
    fun addAdToUsersFavorites(@Path("username") userId: String, @Path("adId") adId: String): Call<Void>

    @DELETE("users/{username}/watchlist/{adId}")
    fun deleteAdFromUsersFavorites(@Path("username") userId: String, @Path("adId") adId: String): Call<Void>

    /**
     * Uses the same endpoint as activateUser, but Call<Void> discards the reply body.
     */
    @POST("users/actions/activate")
    fun activateNewUserIgnoreResult(@Body userActivateModel: RawPapiAccountActivation): Call<Void>

    @POST("users/actions/activate")
    fun activateUser(@Body userActivateModel: RawPapiAccountActivation): Call<RawPapiAccountActivation>

    @GET("getConversation/user/{userId}/conversation/{conversationId}")
    fun getPopulatedConversation(@Path("userId") userId: String, @Path("conversationId") conversationId: String, @Query("tail") number: Int): Call<RawPapiConversation>

    /**
     * draftAd takes no id, so getDraft, saveDraft and deleteDraft all address the same resource.
     */
    @GET("draftAd")
    fun getDraft(): Call<RawPapiAd>

    @PUT("draftAd")
    fun saveDraft(@Body ad: RawPapiAd): Call<Void>

    @DELETE("draftAd")
    fun deleteDraft(): Call<Void>

    /**
     * POST creates and PUT updates through the same ads path, so the ad being updated is
     * identified only by its body.
     */
    @POST("ads")
    fun postAd(@Body ad: RawPapiAd): Call<RawPapiAd>

    @PUT("ads")
    fun updateUserAd(@Body ad: RawPapiAd): Call<RawPapiAd>

    /**
     * Null Int and Double values are left out of the query, while every String is always sent.
     * Single<Any> leaves the body untyped.
     */
    @GET("priceAnalysis")
    fun getPostPriceAnalysis(@Query("make") make: String,
                             @Query("model") model: String,
                             @Query("year") year: Int?,
                             @Query("vin") vin: String,
                             @Query("kilometers") kilometers: Int?,
                             @Query("trim") trim: String,
                             @Query("latitude") latitude: Double?,
                             @Query("longitude") longitude: Double?,
                             @Query("postcode") postCode: String,
                             @Query("locationId") locationId: Int?): Single<Any>

    /**
     * A null counterType is left out of the query; the Completable reports only success or
     * failure.
     */
    @PUT("counters/ad/{adId}")
    fun incrementCounter(@Path("adId") adId: String, @Query("counterType") counterType: String?): Completable

    /**
     * Unlike incrementCounter, this PATCH sends the increments in the request body.
     */
    @PATCH("ads/{id}/statistics/actions/inc-counts")
    fun incrementAdCounter(@Path("id") id: String, @Body request: RawPapiAdCountIncrementRequest): Completable

    /**
     * eTag goes in If-None-Match. Retrofit does not count a 304 Not Modified reply as successful,
     * so body() is then null and the caller must handle that.
     */
    @GET("categories")
    fun getCategories(@Header("If-None-Match") eTag: String): Call<PapiCategory>

    /**
     * Makes the same conditional request as getCategories, applied to locations.
     */
    @GET("locations")
    fun getLocations(@Header("If-None-Match") eTag: String): Call<PapiLocation>

    @GET("gdprConsent/acceptAll")
    fun getGdprAcceptAll(): Single<RawPapiGdprAcceptAllResponse>

    /**
     * The map bounds are passed as preformatted strings for the top-right and bottom-left corners.
     */
    @GET("mapHistogram")
    fun getMapHistogram(@Query("markerGeohashPrecision") markerPrecision: Int, @Query("categoryId") categoryId: Int, @Query("keywords") keywords: String, @Query("topRight") topRightGeoPoint: String, @Query("bottomLeft") bottomLeftGeoPoint: String): Call<MapHistogram>

    /**
     * A null make, model or year is left out of the query, and Single<Any> leaves the body
     * untyped; year is a String here.
     */
    @GET("vehicles/trim")
    fun getVehicleTrimOptions(@Query("make") make: String?, @Query("model") model: String?,
                              @Query("year") year: String?): Single<Any>

    /**
     * Wrapping in Response means non-2xx replies arrive through onSuccess with their status code
     * rather than as an error.
     */
    @GET("vehicles/info")
    fun getVehicleRegistrationLookupInfo(@Query("registryCode") registryCode: String,
                             @Query("registryAuthority") registryAuthority: String): Single<Response<VehicleRegistrationLookupInfo>>

    @GET("vehicles/valuation")
    fun getVehicleValuation(@Query("code") code: String): Call<VehicleValuation>

    /**
     * Saved searches are paged with page and size.
     */
    @GET("alerts")
    fun getAllSavedSearches(@Query("page") page: Int, @Query("size") size: Int): Call<RawPapiSavedSearchList>

    @POST("alerts")
    fun createSavedSearch(@Body newSearch: RawPapiSavedSearch): Call<RawPapiSavedSearch>

    /**
     * alertId fills the path segment, and Call<Void> ignores the body.
     */
    @DELETE("alerts/{alertId}")
    fun deleteSavedSearch(@Path("alertId") alertId: String): Call<Void>

    /**
     * A null provideCategories is left out, while categoryId and searchText are always sent.
     */
    @GET("suggestions/ads")
    fun getSearchSuggestions(
        @Query("size") size: Int,
        @Query("provideCategories") provideCategories: Boolean?,
        @Query("categoryId") categoryId: String,
        @Query("q") searchText: String
    ): Call<RawPapiSearchSuggestions>

    @GET("suggestedCategories")
    fun getCategorySuggestions(@Query("title") title: String): Single<RawPapiCategoryList>

    /**
     * A null lastSeenNotificationId is left out, so the request then carries only limit.
     */
    @GET("notificationCenter")
    fun getNotifications(
        @Query("limit") limit: Int,
        @Query("lastSeenNotificationId") lastSeenNotificationId: String?
    ): Single<NotificationList>

    /**
     * Unlike MockableService.readNotification, this PATCH carries a MarkAsReadBody.
     */
    @PATCH("notificationCenter/{id}")
    fun readNotification(
        @Path("id") notificationId: String,
        @Body markAsRead: MarkAsReadBody
    ): Completable

    @DELETE("notificationCenter/{id}")
    fun deleteNotification(@Path("id") notificationId: String): Completable

    /**
     * Sends a DELETE with lastSeenNotificationId in the query; only completion or an error comes
     * back.
     */
    @DELETE("notificationCenter/newNotificationCount")
    fun newNotificationCount(
        @Query("lastSeenNotificationId") lastSeenNotificationId: String
    ): Completable

    @GET("users/{userId}/ratings")
    fun getUserRatings(@Path("userId") userId: String): Single<RawUserRatings>

    /**
     * contactMethod is always sent, and the reply is parsed into RawRevealPhoneNumber.
     */
    @GET("ads/{adId}/phone")
    fun getRevealPhoneNumber(@Path("adId") adId: String, @Query("contactMethod") contactMethod: String): Single<RawRevealPhoneNumber>

    /**
     * Sends the EcgAuthToken as the body and returns the OAuth tokens parsed from the reply.
     */
    @POST("exchangeToken")
    fun exchangeToken(@Body token: EcgAuthToken): Single<OauthAuthentication>
}
