/*
 * Declares the app's remote operations for ads, drafts, accounts, messaging, notifications,
 * payments, categories, locations and consent. Methods returning a Retrofit Call send nothing
 * until the caller executes or enqueues it. Each Call can run only once, so a retry needs clone().
 * The other methods return RxJava Single or Completable, and several of their result types match
 * the mappers in this package. A Call<Void> carries no body, so success is judged from the
 * response status alone.
 */
package com.ebay.app.api

import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.categories.models.CategorySuggestionList
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.location.models.LocationSuggestionList
import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo
import com.ebay.app.common.models.ad.raw.RawCapiPicture
import com.ebay.app.common.models.raw.RawRevealPhoneNumber
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.notifications.models.NotificationGroup
import com.ebay.app.contactPoster.models.RawReplyToAdConversation
import com.ebay.app.contactPoster.models.RawReplyToAdEmail
import com.ebay.app.contactPoster.models.ReplyTemplate
import com.ebay.app.contactPoster.models.RevealPhoneNumberType
import com.ebay.app.contactPoster.models.raw.EchelonRequest
import com.ebay.app.contactPoster.models.raw.EchelonResponse
import com.ebay.app.featurePurchase.models.PaymentMethod
import com.ebay.app.featurePurchase.models.raw.RawApplyPurchasedFeaturesRequestBody
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderRequestBody
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList
import com.ebay.app.featurePurchase.models.raw.RawReconcilePaymentRequest
import com.ebay.app.flagAds.models.raw.RawFlagAdBody
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import com.ebay.app.messageBox.models.RawPapiConversation
import com.ebay.app.p2pPayments.models.P2pFundingOptionsList
import com.ebay.app.p2pPayments.models.P2pPaymentRecord
import com.ebay.app.p2pPayments.models.P2pPaymentRequestList
import com.ebay.app.p2pPayments.models.P2pTransferDetails
import com.ebay.app.p2pPayments.models.raw.CreatePaymentRequestBody
import com.ebay.app.p2pPayments.models.raw.ExecutePaymentRequestBody
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchSuggestions
import com.ebay.app.search.savedSearch.models.SavedSearch
import com.ebay.app.search.savedSearch.models.SavedSearchList
import com.ebay.app.userAccount.models.EcgAuthToken
import com.ebay.app.userAccount.models.OauthAuthentication
import com.ebay.app.userAccount.models.ReplyToAdResponse
import com.ebay.app.userAccount.models.UserAccountActivation
import com.ebay.app.userAccount.models.UserAuthentication
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.models.UserRatings
import com.ebay.app.userAccount.models.UserRegistration
import com.ebay.app.userAccount.models.raw.RawCreateUserProfileBody
import com.ebay.app.gdpr.consent.GdprConsentData
import com.ebay.app.salesforce.SalesForceCRMKeyData
import com.ebay.app.deletead.model.DeleteAdRequest
import com.ebay.app.notificationCenter.models.NotificationList
import com.ebay.app.postAd.models.vin.VinResponseList
import com.ebay.app.userAccount.login.greeting.PasswordResetGreeting
import com.ebay.app.userAccount.login.greeting.ResetPasswordRequest

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.Call

interface EbayApiService {

    /**
     * Keyed only by ad id, and yields the raw extended-info model, so any conversion is left to
     * the caller.
     */
    fun getExtendedInfo(adId: String): Call<RawCapiExtendedInfo>

    /**
     * Paging goes in page and pageSize next to the free-form params map, the same shape as
     * getAdsPage.
     */
    fun homePageFeed(params: Map<String, String>, page: Int, pageSize: Int): Call<AdList>

    fun getCategoriesHistogram(params: Map<String, String>): Call<AdList>

    fun getSimilarAds(adId: String): Call<AdList>

    /**
     * Differs from getAdsPage only by the isFirstPage flag ahead of the paging values.
     */
    fun searchAds(params: Map<String, String>, isFirstPage: Boolean, page: Int, pageSize: Int): Call<AdList>

    fun getAdsPage(params: Map<String, String>, page: Int, pageSize: Int): Call<AdList>

    fun getPurchasableFeatures(params: Map<String, String>): Call<RawPurchasableFeatureGroupList>

    /**
     * Takes the same kind of params map as searchAds but no paging.
     */
    fun getNewestAdInSearch(params: Map<String, String>): Call<AdList>

    /**
     * No user id is passed here, whereas updateAdForUser and postAdWithDetails take the user
     * explicitly.
     */
    fun postAd(ad: Ad): Call<Ad>

    /**
     * Takes the same inputs as getAdDetailsRx: this returns a Call and that returns a Single.
     * prefetchChannel may be null in both.
     */
    fun getAdDetails(ad: Ad, prefetchChannel: String?): Call<Ad>

    fun getAdDetailsRx(ad: Ad, prefetchChannel: String?): Single<Ad>

    fun getUserAdDetails(loggedInUserId: String, ad: Ad): Call<Ad>

    /**
     * saveDraft, deleteDraft and getDraft take no user or draft id at all.
     */
    fun saveDraft(ad: Ad): Call<Void>

    fun deleteDraft(): Call<Void>

    fun getDraft(): Call<Ad>

    /**
     * categoryId may be null; the VIN is required.
     */
    fun getAttributesForVin(vin: String, categoryId: String?): Call<VinResponseList>

    /**
     * Needs both the user name and the user id, as postAdWithDetails does.
     */
    fun updateAdForUser(loggedInUsername: String, loggedInUserId: String, ad: Ad): Call<Ad>

    fun deleteUserAd(username: String, adId: String): Call<Void>

    /**
     * Takes an existing AdList and returns an AdList, keyed by user name.
     */
    fun getAdStats(username: String, adList: AdList): Call<AdList>

    fun updateAdStatus(username: String, adId: String, status: Ad.AdStatus): Call<Void>

    /**
     * The reason has the same DeleteAdRequest type as the items from getAdDeleteReasons, so one of
     * those can be passed straight back.
     */
    fun deleteUserAdWithBody(username: String, adId: String, reason: DeleteAdRequest): Call<Void>

    fun flagAd(adId: String, body: RawFlagAdBody): Call<Void>

    fun deleteAdFromUsersFavorites(username: String, adId: String): Call<Void>

    /**
     * Adding and deleting favorites key on user name and ad id, while
     * getUsersFavoritesWithAttributes takes a user id.
     */
    fun addAdToUsersFavorites(username: String, adId: String): Call<Void>

    /**
     * Returns Call<Void>, so the reposted ad is not handed back.
     */
    fun repostAd(username: String, ad: Ad): Call<Void>

    fun registerUser(email: String, password: String, profile: UserProfile): Call<UserRegistration>

    /**
     * activationCode may be null. Compare activateAccountIgnoreResult, which takes a token and a
     * nullable extra and returns no body.
     */
    fun activateAccount(userId: String, activationCode: String?): Call<UserAccountActivation>

    fun sendForgotPassword(userEmail: String): Call<Void>

    fun getUserGreetingForPasswordReset(userId: String, token: String, signature: String): Call<PasswordResetGreeting>

    fun resetPassword(userId: String, body: ResetPasswordRequest): Call<Void>

    fun getUserProfile(userId: String): Call<UserProfile>

    /**
     * Takes no user id and returns a UserProfile, unlike updateUserProfileValues, which names the
     * user and returns no body.
     */
    fun updateMyProfileValues(values: Map<String, Any>): Call<UserProfile>

    fun updateUserProfile(userProfile: UserProfile): Call<UserProfile>

    /**
     * Takes the same RequestBody input as uploadAdImageRX, but yields a RawCapiPicture rather than
     * an AdPicture.
     */
    fun uploadAdImage(image: RequestBody): Call<RawCapiPicture>

    fun createUserProfile(userId: String, body: RawCreateUserProfileBody): Call<Void>

    fun createSavedSearch(savedSearch: SavedSearch): Call<SavedSearch>

    fun deleteSavedSearch(searchId: String): Call<Void>

    /**
     * Uses offset and limit, not the page and pageSize of the ad-list calls.
     */
    fun getAllSavedSearches(offset: Int, limit: Int): Call<SavedSearchList>

    fun updateUserProfileValues(userId: String, values: Map<String, Any>): Call<Void>

    fun getUsersFavoritesWithAttributes(userId: String, page: Int, pageSize: Int): Call<AdList>

    /**
     * The out projection accepts a set of any Notification subtype. All three subscription calls
     * return a NotificationGroup.
     */
    fun subscribeToNotifications(set: MutableSet<out Notification>): Call<NotificationGroup>

    fun unsubscribeFromNotifications(set: MutableSet<out Notification>): Call<NotificationGroup>

    fun unsubscribeOldNotifications(set: MutableSet<out Notification>): Call<NotificationGroup>

    fun cancelInviteRequest(adId: String): Single<String>

    fun authenticateOauth(authProvider: String, accesstoken: String): Call<OauthAuthentication>

    fun fetchProfile(userId: String): Call<UserProfile>

    /**
     * userId may be null, and paging is by page number only.
     */
    fun getNotifications(page: Int, userId: String?): Single<NotificationList>

    /**
     * These Completable calls signal only completion or an error, never a value.
     */
    fun deleteNotification(notificationId: String): Completable

    fun resetNewNotificationCount(lastSeenNotificationId: String): Completable

    fun readNotification(notificationId: String): Completable

    fun getAllConversations(username: String): Call<ConversationList>

    /**
     * The body type is nullable, so a successful response may still hold no Conversation.
     * getConversation returns the raw model instead.
     */
    fun getPopulatedConversation(username: String, conversationId: String, page: Int): Call<Conversation?>

    fun getConversation(username: String, conversationId: String, page: Int): Call<RawPapiConversation>

    fun flagConversation(username: String, conversationId: String): Call<Void>

    fun activateAccountIgnoreResult(token: String, extra: String?): Call<Void>

    fun deleteConversation(username: String, conversationId: String): Call<Void>

    fun addReplyAttachment(adId: String, file: RequestBody): Call<String>

    /**
     * sendCopy and userId may both be null.
     */
    fun sendReplyEmail(replyToAdEmail: RawReplyToAdEmail, sendCopy: Boolean?, userId: String?): Call<ReplyToAdResponse>

    fun replyToAdConversation(replyToAdConversation: RawReplyToAdConversation): Call<Void>

    fun rateLimitRequest(echelonRequest: EchelonRequest): Call<EchelonResponse>

    fun getRawReplyTemplate(templateId: String, adId: String?): Call<ReplyTemplate>

    fun getUserRatings(userId: String): Single<UserRatings>

    fun submitReconcilePayFlowOrder(body: RawReconcilePaymentRequest): Call<RawFeatureOrderResponse>

    fun applyPurchasedFeatures(adId: String, body: RawApplyPurchasedFeaturesRequestBody): Call<Void>

    fun submitFeatureOrder(body: RawFeatureOrderRequestBody): Call<RawFeatureOrderResponse>

    /**
     * country and lang may be null; the result is a mutable list.
     */
    fun getSupportedPaymentMethods(country: String?, lang: String?): Call<MutableList<PaymentMethod>>

    /**
     * Returns a UserAuthentication, the same result type as both login calls.
     */
    fun exchangeToken(ecgAuthToken: EcgAuthToken): Single<UserAuthentication>

    fun loginUser(countryPath: String, userName: String, password: String): Single<UserAuthentication>

    /**
     * Unlike loginUser, takes no country path; a token and the social flag follow the user name
     * and password.
     */
    fun loginUserPersistent(userName: String, password: String, token: String?, social: Boolean): Single<UserAuthentication>


    fun getP2pFundingOptions(userId: String, paymentCampaignId: String): Single<P2pFundingOptionsList>

    fun getPaymentRequests(fields: MutableMap<String, String>): Single<P2pPaymentRequestList>

    fun createPaymentRequest(body: CreatePaymentRequestBody): Single<P2pPaymentRecord>

    /**
     * cancelPaymentRequest and executePaymentRequest both key on paymentId and return a
     * P2pPaymentRecord; only execute sends a body.
     */
    fun cancelPaymentRequest(paymentId: String): Single<P2pPaymentRecord>

    fun executePaymentRequest(paymentId: String, body: ExecutePaymentRequestBody): Single<P2pPaymentRecord>

    /**
     * Returns P2pTransferDetails, as getInviteRequest does; that call instead needs a transaction
     * id and an access token.
     */
    fun sendInviteRequest(posterId: String, adId: String): Single<P2pTransferDetails>

    fun getInviteRequest(transactionId: String, accessToken: String): Single<P2pTransferDetails>

    /**
     * The String result matches what LinkingUrlMapper produces from a P2pPayPalLinkingUrl.
     */
    fun getP2pPayPalLinkingUrl(userId: String): Single<String>

    fun getCategory(categoryId: String): Call<Category>

    fun getCategorySuggestions(query: String): Single<CategorySuggestionList>

    /**
     * Returns CategoryPostMetadata, the model CategoryPostMetadataMapper builds from RawMetaData.
     */
    fun getCategoryMetaDataForPost(categoryId: String): Call<CategoryPostMetadata>

    fun getCategoryMetadataForSearch(categoryId: String): Call<SearchMetaData>


    /**
     * This result type matches GdprAcceptAllMapper's output, as getSalesForceCRMKey's matches
     * SalesForceCrmKeyMapper's.
     */
    fun getGdprAcceptAll(): Single<GdprConsentData>

    fun getSalesForceCRMKey(): Single<SalesForceCRMKeyData>


    fun getLocation(locationId: String): Call<Location>

    fun getLocationSuggestions(query: String): Single<LocationSuggestionList>

    /**
     * range is an Int, while the coordinates are Doubles.
     */
    fun getNearestLocation(latitude: Double, longitude: Double, range: Int): Call<Location>


    fun postAdWithDetails(loggedInUsername: String, loggedInUserId: String, id: String, ad: Ad): Call<Ad>

    /**
     * Needs the AppConfig itself. source and casChannelId may be null.
     */
    fun incrementAdCounter(appConfig: AppConfig, counterType: String, userId: String, adId: String, source: String?, casChannelId: String?): Completable

    /**
     * isFromHistory is a nullable Boolean, so null is distinct from false.
     */
    fun getSearchSuggestions(limit: Int, isFromHistory: Boolean?, query: String, categoryId: String): Call<SearchSuggestions>

    /**
     * Pages by offset only, with no page size argument.
     */
    fun getUserAds(userId: String, offset: Int): Call<AdList>

    fun getUsersAdCount(userId: String): Call<AdList>


    fun getAdDeleteReasons(): Single<List<DeleteAdRequest>>


    fun revealPhoneNumber(adId: String, revealPhoneNumberType: RevealPhoneNumberType): Single<RawRevealPhoneNumber>


    fun uploadAdImageRX(image: RequestBody): Single<AdPicture>

    fun clearSession()

}
