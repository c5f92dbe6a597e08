/*
 * Routes each operation of the app's API interface to one backend service: CAPI, PAPI, a mock
 * service, a peer-to-peer payments service or an OAuth service. For most operations the backend is
 * chosen at call time by comparing one ApiConfig getter with ApiType. Each backend is built lazily
 * by its factory and cached in a nullable field until clearSession drops it, so requests after
 * that build fresh services. Methods that return Call pass the backend call and a mapper to
 * CapiCallAdapter or PapiCallAdapter, so callers get domain models. Rx methods subscribe on an IO
 * scheduler through RxUtils or subscribeOnIo and convert raw results with map, flatMap or
 * mapRawAndError.
 */
package com.ebay.app.api

import com.ebay.app.category.CategoryMapper
import com.ebay.app.category.CategoryPostMetadataMapper
import com.ebay.app.category.CategorySuggestionMapper
import com.ebay.app.category.PapiCategoryMapper
import com.ebay.app.category.PapiSuggestionMapper
import com.ebay.app.notification.mapping.NotificationMapper
import com.ebay.app.api.rx.subscribeOnIo
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.categories.models.CategorySuggestionList
import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.config.ApiConfig.ApiType
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.location.models.LocationSuggestionList
import com.ebay.app.common.location.PapiLocationMapper
import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo
import com.ebay.app.common.models.ad.raw.AdCounterType
import com.ebay.app.common.models.ad.raw.RawCapiPicture
import com.ebay.app.common.models.ad.raw.RawPapiAd
import com.ebay.app.common.models.ad.raw.TkAd
import com.ebay.app.common.models.mapping.AdToRawAdMapper
import com.ebay.app.common.models.mapping.AdToTkAdMapper
import com.ebay.app.common.models.mapping.CapiAdListMapper
import com.ebay.app.common.models.mapping.CapiAdMapper
import com.ebay.app.common.models.mapping.CapiAdPictureMapper
import com.ebay.app.common.models.mapping.CapiAdStatsMapper
import com.ebay.app.common.models.mapping.DraftPapiAdMapper
import com.ebay.app.common.models.mapping.PapiAdListMapper
import com.ebay.app.common.models.mapping.PapiAdMapper
import com.ebay.app.common.models.mapping.PapiHomeFeedAdListMapper
import com.ebay.app.common.models.mapping.SingleCapiAdMapper
import com.ebay.app.common.models.mapping.TkAdMapper
import com.ebay.app.common.models.mapping.VoidMapper
import com.ebay.app.common.models.raw.RawPapiAdCountIncrementRequest
import com.ebay.app.common.models.raw.RawRevealPhoneNumber
import com.ebay.app.common.networking.CapiService
import com.ebay.app.common.networking.EcgOauthService
import com.ebay.app.common.networking.MockableService
import com.ebay.app.common.networking.P2pPaymentsService
import com.ebay.app.common.networking.PapiService
import com.ebay.app.common.networking.EcgServiceFactory
import com.ebay.app.common.networking.MockServiceFactory
import com.ebay.app.common.networking.PapiServiceFactory
import com.ebay.app.common.networking.CapiServiceFactory
import com.ebay.app.common.networking.AuthHeaderProvider
import com.ebay.app.common.networking.mapRawAndError
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.notifications.models.NotificationGroup
import com.ebay.app.core.common.utils.rx.RxUtils
import com.ebay.app.common.location.mapping.LocationSuggestionListMapper
import com.ebay.app.common.location.mapping.RawLocationMapper
import com.ebay.app.contactPoster.models.CapiRawReplyToAdAttachmentMapper
import com.ebay.app.contactPoster.models.RawReplyToAdConversation
import com.ebay.app.contactPoster.models.RawReplyToAdEmail
import com.ebay.app.contactPoster.models.ReplyTemplate
import com.ebay.app.contactPoster.models.RevealPhoneNumberType
import com.ebay.app.contactPoster.models.mappers.CapiReplyTemplateMapper
import com.ebay.app.contactPoster.models.raw.EchelonRequest
import com.ebay.app.contactPoster.models.raw.EchelonResponse
import com.ebay.app.featurePurchase.models.PaymentMethod
import com.ebay.app.featurePurchase.PaymentMethodMapper
import com.ebay.app.featurePurchase.models.raw.RawApplyPurchasedFeaturesRequestBody
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderRequestBody
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList
import com.ebay.app.featurePurchase.models.raw.RawReconcilePaymentRequest
import com.ebay.app.featurePurchase.networking.apis.PayFlowService
import com.ebay.app.flagAds.models.raw.RawFlagAdBody
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import com.ebay.app.messageBox.models.RawPapiConversation
import com.ebay.app.messageBox.ConversationListMapper
import com.ebay.app.myAds.repositories.DeleteReasonTransformer
import com.ebay.app.notificationCenter.models.MarkAsReadBody
import com.ebay.app.notificationCenter.models.NotificationList
import com.ebay.app.p2pPayments.models.P2pFundingOptionsList
import com.ebay.app.p2pPayments.models.P2pPaymentRecord
import com.ebay.app.p2pPayments.models.P2pPaymentRequestList
import com.ebay.app.p2pPayments.models.P2pTransferDetails
import com.ebay.app.p2pPayments.models.mappers.P2pFundingOptionsMapper
import com.ebay.app.p2pPayments.models.mappers.P2pTransferDetailsMapper
import com.ebay.app.p2pPayments.models.mappers.P2pPaymentRequestListMapper
import com.ebay.app.p2pPayments.models.mappers.P2pPaymentMapper
import com.ebay.app.p2pPayments.models.raw.CancelInviteRequest
import com.ebay.app.p2pPayments.models.raw.SendInviteRequestBody
import com.ebay.app.p2pPayments.models.raw.CreatePaymentRequestBody
import com.ebay.app.p2pPayments.models.raw.ExecutePaymentRequestBody
import com.ebay.app.postAd.models.vin.VinResponseList
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchSuggestions
import com.ebay.app.search.models.mapping.CapiSavedSearchListMapper
import com.ebay.app.search.models.mapping.CapiSavedSearchMapper
import com.ebay.app.search.models.mapping.CapiSearchSuggestionsMapper
import com.ebay.app.search.models.mapping.PapiSavedSearchListMapper
import com.ebay.app.search.models.mapping.PapiSavedSearchMapper
import com.ebay.app.search.models.mapping.PapiSearchSuggestionsMapper
import com.ebay.app.search.models.mapping.SavedSearchToRawSavedSearchMapper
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
import com.ebay.app.userAccount.models.mapping.CapiUserActivationMapper
import com.ebay.app.userAccount.models.mapping.CapiUserAuthenticationMapper
import com.ebay.app.userAccount.models.mapping.CapiUserProfileMapper
import com.ebay.app.userAccount.models.mapping.CapiUserRegistrationMapper
import com.ebay.app.userAccount.models.mapping.CapiVoidUserProfileMapper
import com.ebay.app.userAccount.models.mapping.OauthUserAuthenticationMapper
import com.ebay.app.userAccount.models.mapping.PapiUserActivationMapper
import com.ebay.app.userAccount.models.mapping.PapiUserAuthenticationMapper
import com.ebay.app.userAccount.models.mapping.PapiUserProfileMapper
import com.ebay.app.userAccount.models.mapping.PapiUserRatingsMapper
import com.ebay.app.userAccount.models.mapping.PapiUserRegistrationMapper
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationRequest
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationRequest
import com.ebay.app.userAccount.models.raw.RawCreateUserProfileBody
import com.ebay.app.userAccount.models.raw.RawEditUserProfileBody
import com.ebay.app.userAccount.models.raw.RawPapiAccountActivation
import com.ebay.app.userAccount.models.raw.RawPapiUserProfile
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationRequest
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.registration.response.ResponseErrorCall
import com.ebay.app.userAccount.registration.response.ResponseErrorCallFallback
import com.ebay.app.userAccount.login.greeting.PasswordResetGreeting
import com.ebay.app.userAccount.login.greeting.ResetPasswordRequest
import com.ebay.app.userAccount.login.greeting.mapper.PasswordResetGreetingMapper
import com.ebay.app.gdpr.consent.GdprConsentData
import com.ebay.app.salesforce.SalesForceCRMKeyData
import com.ebay.app.deletead.model.DeleteAdRequest

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

import retrofit2.Call

/**
 * Contains logic for determining the response from a call based on API
 */
class ApiServiceImpl(
    private val capiServiceFactory: CapiServiceFactory = CapiServiceFactory(),
    private val papiServiceFactory: PapiServiceFactory = PapiServiceFactory(),
    private val payFlowServiceFactory: PayFlowService.Factory = PayFlowService.Factory(),
    private val mockableServiceFactory: MockServiceFactory = MockServiceFactory(),
    private val oauthServiceFactory: EcgServiceFactory = EcgServiceFactory(),
    private val adToRawAdMapper: AdToRawAdMapper = AdToRawAdMapper(),
    private val adToTkAdMapper: AdToTkAdMapper = AdToTkAdMapper(),
    private val savedSearchToRawSavedSearchMapper: SavedSearchToRawSavedSearchMapper = SavedSearchToRawSavedSearchMapper(),
    private val apiConfig: ApiConfig = AppConfig.getInstance().apiConfig
) : EbayApiService {

    /**
     * Each cached backend starts null and is filled by its getter on first use; clearSession nulls
     * five of these fields, so the next getter call builds a new service from the factory.
     */
    private var capiService: CapiService? = null
    /**
     * A second CAPI instance, built by createCapiServiceWithTimeouts, used here for reply
     * attachments, image uploads and the reconcile order; every other CAPI call goes through
     * capiService.
     */
    private var capiUploadService: CapiService? = null
    private var papiService: PapiService? = null
    /**
     * Cached mock backend, used when the notification-center setting is MAPI. clearSession does
     * not reset it, so it lives as long as this object.
     */
    private var mockableService: MockableService? = null
    /**
     * Built by papiServiceFactory rather than by a separate factory, so it comes from the same
     * factory object as papiService.
     */
    private var p2pPaymentsService: P2pPaymentsService? = null
    private var oauthService: EcgOauthService? = null

    companion object {
        /**
         * Set once by getInstance and never cleared here; clearSession resets the backends inside
         * the instance, not the instance itself.
         */
        private var instance: EbayApiService? = null

        // Lazily created shared instance
        @JvmStatic
        fun getInstance(): EbayApiService {
            // Copies the field into a local so that the null check and the return use the same
            // value. The first call builds an ApiServiceImpl with every constructor default and
            // stores it; later calls return that stored object.
            var service = instance
            if (service == null) {
                service = ApiServiceImpl()
                instance = service
            }
            return service
        }

        /**
         * Alias that returns the same shared object as getInstance.
         */
        @JvmStatic
        fun getDefaultInstance(): EbayApiService = getInstance()
    }

    /**
     * Returns the cached service if present; otherwise the factory creates one, also() stores it
     * in the field, and that new service is returned. The other getters below follow the same
     * pattern.
     */
    private fun getCapiService(): CapiService {
        return capiService ?: capiServiceFactory.createCapiService().also { capiService = it }
    }

    private fun getCapiUploadService(): CapiService {
        return capiUploadService ?: capiServiceFactory.createCapiServiceWithTimeouts().also { capiUploadService = it }
    }

    private fun getMockableService(): MockableService {
        return mockableService ?: mockableServiceFactory.createMockService().also { mockableService = it }
    }

    private fun getOauthService(): EcgOauthService {
        return oauthService ?: oauthServiceFactory.createOauthService().also { oauthService = it }
    }

    private fun getP2pPaymentsService(): P2pPaymentsService {
        return p2pPaymentsService ?: papiServiceFactory.createP2pPaymentsService().also { p2pPaymentsService = it }
    }

    private fun getPapiService(): PapiService {
        return papiService ?: papiServiceFactory.createPapiService().also { papiService = it }
    }

    /**
     * Add, delete and list favorites all read getFavoritesApi, so one setting moves all three
     * together. CAPI selects the CAPI service, and every other ApiType value goes to PAPI. Both
     * branches discard the body through VoidMapper.
     */
    override fun addAdToUsersFavorites(username: String, adId: String): Call<Void> {
        return if (apiConfig.getFavoritesApi() == ApiType.CAPI) {
            CapiCallAdapter(getCapiService().addAdToUsersFavorites(username, adId), VoidMapper())
        } else {
            PapiCallAdapter(getPapiService().addAdToUsersFavorites(username, adId), VoidMapper())
        }
    }

    /**
     * Always sent through the upload service; CapiRawReplyToAdAttachmentMapper turns the raw
     * response into the String the caller receives.
     */
    override fun addReplyAttachment(adId: String, file: RequestBody): Call<String> {
        return CapiCallAdapter(
            getCapiUploadService().addReplyAttachment(adId, file),
            CapiRawReplyToAdAttachmentMapper()
        )
    }

    /**
     * CAPI only, whatever ApiConfig says; the request body is passed through unchanged and the
     * response body is dropped.
     */
    override fun applyPurchasedFeatures(
        adId: String,
        applyPurchaseFeaturesRequestBody: RawApplyPurchasedFeaturesRequestBody
    ): Call<Void> {
        return CapiCallAdapter(
            getCapiService().applyPurchasedFeatures(adId, applyPurchaseFeaturesRequestBody),
            VoidMapper()
        )
    }

    /**
     * The CAPI request carries both token and extra. RawPapiAccountActivation receives only token,
     * so extra has no effect when the activation setting is not CAPI.
     */
    override fun activateAccount(token: String, extra: String?): Call<UserAccountActivation> {
        return if (apiConfig.getUserActivationApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().activateNewUser(RawCapiAccountActivationRequest(token, extra)),
                CapiUserActivationMapper()
            )
        } else {
            PapiCallAdapter(
                getPapiService().activateUser(RawPapiAccountActivation(token)),
                PapiUserActivationMapper()
            )
        }
    }

    /**
     * The peer-to-peer methods share one shape: the raw Single is subscribed on IO through
     * RxUtils, then flatMap is given the mapper as its function, so each raw record becomes a
     * Single of the domain record.
     */
    override fun cancelPaymentRequest(requestId: String): Single<P2pPaymentRecord> {
        return RxUtils.subscribeOnIoObservable(getP2pPaymentsService().cancelPaymentRequest(requestId))
            .flatMap(P2pPaymentMapper())
    }

    override fun createPaymentRequest(rawP2pInvoice: CreatePaymentRequestBody): Single<P2pPaymentRecord> {
        return RxUtils.subscribeOnIoObservable(getP2pPaymentsService().createPaymentRequest(rawP2pInvoice))
            .flatMap(P2pPaymentMapper())
    }

    /**
     * Always CAPI; the username and body go straight through and the response body is dropped.
     */
    override fun createUserProfile(username: String, body: RawCreateUserProfileBody): Call<Void> {
        return CapiCallAdapter(getCapiService().createUserProfile(username, body), VoidMapper())
    }

    override fun deleteAdFromUsersFavorites(username: String, adId: String): Call<Void> {
        return if (apiConfig.getFavoritesApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().deleteAdFromUsersFavorites(username, adId),
                VoidMapper()
            )
        } else {
            PapiCallAdapter(
                getPapiService().deleteAdFromUsersFavorites(username, adId),
                VoidMapper()
            )
        }
    }

    /**
     * Always CAPI, regardless of ApiConfig.
     */
    override fun deleteConversation(username: String, conversationId: String): Call<Void> {
        return CapiCallAdapter(
            getCapiService().deleteConversation(username, conversationId),
            VoidMapper()
        )
    }

    /**
     * Draft reads, saves and deletes always use PAPI and never consult ApiConfig.
     */
    override fun deleteDraft(): Call<Void> {
        return PapiCallAdapter(getPapiService().deleteDraft(), VoidMapper())
    }

    /**
     * The notification-center methods compare against MAPI rather than CAPI. MAPI goes to the mock
     * service and every other value goes to PAPI. The same split is used by getNotifications,
     * resetNewNotificationCount and readNotification.
     */
    override fun deleteNotification(id: String): Completable {
        return if (apiConfig.getNotificationCenterApi() == ApiType.MAPI) {
            RxUtils.subscribeOnIoObservable(getMockableService().deleteNotification(id))
        } else {
            RxUtils.subscribeOnIoObservable(getPapiService().deleteNotification(id))
        }
    }

    /**
     * Uses the saved-search setting shared with getAllSavedSearches and createSavedSearch.
     */
    override fun deleteSavedSearch(alertId: String): Call<Void> {
        return if (apiConfig.getSavedSearchApi() == ApiType.CAPI) {
            CapiCallAdapter(getCapiService().deleteSavedSearch(alertId), VoidMapper())
        } else {
            PapiCallAdapter(getPapiService().deleteSavedSearch(alertId), VoidMapper())
        }
    }

    /**
     * Always CAPI; deleteUserAdWithBody is the same call with a DeleteAdRequest body added.
     */
    override fun deleteUserAd(username: String, adId: String): Call<Void> {
        return CapiCallAdapter(getCapiService().deleteUserAd(username, adId), VoidMapper())
    }

    /**
     * The reason object, for example one of the items from getAdDeleteReasons, is sent as the
     * request body.
     */
    override fun deleteUserAdWithBody(
        username: String,
        adId: String,
        reason: DeleteAdRequest
    ): Call<Void> {
        return CapiCallAdapter(
            getCapiService().deleteUserAdWithBody(username, adId, reason),
            VoidMapper()
        )
    }

    /**
     * Always PAPI. After mapRawAndError, subscribeOnIo runs the request off the main thread, and
     * observeOn then delivers the result or error on the Android main thread.
     */
    override fun exchangeToken(tokenBody: EcgAuthToken): Single<UserAuthentication> {
        return getPapiService().exchangeToken(tokenBody).mapRawAndError(OauthUserAuthenticationMapper())
            .subscribeOnIo()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The request id and the execution body are passed unchanged, then mapped like the other
     * payment-record calls.
     */
    override fun executePaymentRequest(
        requestId: String,
        rawP2pPaymentExecution: ExecutePaymentRequestBody
    ): Single<P2pPaymentRecord> {
        return RxUtils.subscribeOnIoObservable(
            getP2pPaymentsService().executePaymentRequest(requestId, rawP2pPaymentExecution)
        )
            .flatMap(P2pPaymentMapper())
    }

    /**
     * Always CAPI; the flag body is sent as given.
     */
    override fun flagAd(adId: String, body: RawFlagAdBody): Call<Void> {
        return CapiCallAdapter(getCapiService().flagAd(adId, body), VoidMapper())
    }

    override fun flagConversation(username: String, conversationId: String): Call<Void> {
        return CapiCallAdapter(
            getCapiService().flagConversation(username, conversationId),
            VoidMapper()
        )
    }

    /**
     * Hands the CAPI adDeleteReasons property to a new DeleteReasonTransformer, whose
     * transformReasons result is returned directly with no scheduler applied here.
     */
    override fun getAdDeleteReasons(): Single<List<DeleteAdRequest>> {
        return DeleteReasonTransformer().transformReasons(getCapiService().adDeleteReasons)
    }

    /**
     * Always CAPI; ConversationListMapper builds the domain list.
     */
    override fun getAllConversations(username: String): Call<ConversationList> {
        return CapiCallAdapter(
            getCapiService().getAllConversations(username),
            ConversationListMapper()
        )
    }

    /**
     * offset and limit are passed unchanged to whichever backend the saved-search setting selects,
     * and each backend has its own list mapper.
     */
    override fun getAllSavedSearches(offset: Int, limit: Int): Call<SavedSearchList> {
        return if (apiConfig.getSavedSearchApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().getAllSavedSearches(offset, limit),
                CapiSavedSearchListMapper()
            )
        } else {
            PapiCallAdapter(
                getPapiService().getAllSavedSearches(offset, limit),
                PapiSavedSearchListMapper()
            )
        }
    }

    /**
     * Always CAPI. categoryId may be null and is passed as is. DefaultInstanceMapper is
     * parameterised with the target class.
     */
    override fun getAttributesForVin(vin: String, categoryId: String?): Call<VinResponseList> {
        return CapiCallAdapter(
            getCapiService().getAttributesForVin(vin, categoryId), DefaultInstanceMapper(
                VinResponseList::class.java
            )
        )
    }

    /**
     * The ad-list setting governs this call, getNewestAdInSearch and getUsersAdCount. searchAds
     * has its own setting, and getSimilarAds always uses CAPI.
     */
    override fun getCategoriesHistogram(searchOptions: Map<String, String>): Call<AdList> {
        return if (apiConfig.getAdListApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().getCategoriesHistogram(searchOptions),
                CapiAdListMapper()
            )
        } else {
            PapiCallAdapter(
                getPapiService().getCategoriesHistogram(searchOptions),
                PapiAdListMapper()
            )
        }
    }

    /**
     * Always CAPI, mapped to CategoryPostMetadata; getCategoryMetadataForSearch is the search-side
     * counterpart.
     */
    override fun getCategoryMetaDataForPost(categoryId: String): Call<CategoryPostMetadata> {
        return CapiCallAdapter(
            getCapiService().getCategoryMetaDataForPost(categoryId),
            CategoryPostMetadataMapper()
        )
    }

    override fun getCategoryMetadataForSearch(categoryId: String): Call<SearchMetaData> {
        return CapiCallAdapter(
            getCapiService().getCategoryMetadataForSearch(categoryId),
            DefaultInstanceMapper(SearchMetaData::class.java)
        )
    }

    /**
     * The choice has two levels. The suggestions setting picks the backend, and on CAPI a flag
     * read from the global AppConfig, not the injected apiConfig, picks between the alternative
     * and standard endpoints. Both CAPI calls share CategorySuggestionMapper.
     */
    override fun getCategorySuggestions(query: String): Single<CategorySuggestionList> {
        return if (apiConfig.getCategorySuggestionsApi() == ApiType.CAPI) {
            val categorySuggestionsCall = if (AppConfig.getInstance().isCategorySuggestionsAlternativeEnabled()) {
                getCapiService().getCategorySuggestionsAlternative(query)
            } else {
                getCapiService().getCategorySuggestions(query)
            }
            categorySuggestionsCall.mapRawAndError(CategorySuggestionMapper())
        } else {
            getPapiService().getCategorySuggestions(query)
                .mapRawAndError(PapiSuggestionMapper())
        }
    }

    /**
     * Always PAPI, with the draft-specific ad mapper.
     */
    override fun getDraft(): Call<Ad> {
        return PapiCallAdapter(getPapiService().getDraft(), DraftPapiAdMapper())
    }

    /**
     * The URL is passed straight to the CAPI service; the result is the raw extended-info type.
     */
    override fun getExtendedInfo(extendedInfoUrl: String): Call<RawCapiExtendedInfo> {
        return CapiCallAdapter(
            getCapiService().getExtendedInfo(extendedInfoUrl),
            DefaultInstanceMapper(RawCapiExtendedInfo::class.java)
        )
    }

    /**
     * Always PAPI. There is no observeOn, so the map that copies consentString and
     * vendorListVersion into GdprConsentData runs on the IO thread, and so does the downstream
     * subscriber.
     */
    override fun getGdprAcceptAll(): Single<GdprConsentData> {
        return getPapiService().getGdprAcceptAll()
            .subscribeOnIo()
            .map { GdprConsentData(it.consentString, it.vendorListVersion) }
    }

    /**
     * Both ids are passed unchanged; P2pTransferDetailsMapper is also used by sendInviteRequest.
     */
    override fun getInviteRequest(replierId: String, adId: String): Single<P2pTransferDetails> {
        return RxUtils.subscribeOnIoObservable(getP2pPaymentsService().getInviteRequest(replierId, adId))
            .flatMap(P2pTransferDetailsMapper())
    }

    /**
     * On CAPI the result is mapped and then switched to the computation scheduler, not the main
     * thread, so subscribers must move to the UI thread themselves before touching views.
     */
    override fun getLocationSuggestions(query: String): Single<LocationSuggestionList> {
        return if (apiConfig.getLocationSuggestionsApi() == ApiType.CAPI) {
            getCapiService().getLocationSuggestions(query)
                .subscribeOnIo()
                .mapRawAndError(LocationSuggestionListMapper())
                .observeOn(Schedulers.computation())
        } else {
            throw RuntimeException("Not yet implemented")
        }
    }

    /**
     * On CAPI the coordinates and radius go through unchanged, and RawLocationMapper builds the
     * Location, as in getLocation.
     */
    override fun getNearestLocation(latitude: Double, longitude: Double, radius: Int): Call<Location> {
        return if (apiConfig.getNearestLocationApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().getNearestLocation(latitude, longitude, radius),
                RawLocationMapper()
            )
        } else {
            throw RuntimeException("Not yet implemented")
        }
    }

    /**
     * Same routing as getCategoriesHistogram, with the same pair of mappers.
     */
    override fun getNewestAdInSearch(searchOptions: Map<String, String>): Call<AdList> {
        return if (apiConfig.getAdListApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().getNewestAdInSearch(searchOptions),
                CapiAdListMapper()
            )
        } else {
            PapiCallAdapter(
                getPapiService().getNewestAdInSearch(searchOptions),
                PapiAdListMapper()
            )
        }
    }

    /**
     * Under MAPI the mock getNotifications takes no arguments, so offset and
     * lastSeenNotificationId are ignored; PAPI receives both, with lastSeenNotificationId possibly
     * null.
     */
    override fun getNotifications(
        offset: Int,
        lastSeenNotificationId: String?
    ): Single<NotificationList> {
        return if (apiConfig.getNotificationCenterApi() == ApiType.MAPI) {
            RxUtils.subscribeOnIoObservable(getMockableService().getNotifications())
        } else {
            RxUtils.subscribeOnIoObservable(getPapiService().getNotifications(offset, lastSeenNotificationId))
        }
    }

    /**
     * requestId and magnesToken are passed unchanged; the raw list becomes P2pFundingOptionsList
     * through flatMap.
     */
    override fun getP2pFundingOptions(requestId: String, magnesToken: String): Single<P2pFundingOptionsList> {
        return RxUtils.subscribeOnIoObservable(getP2pPaymentsService().getP2pFundingOptions(requestId, magnesToken))
            .flatMap(P2pFundingOptionsMapper())
    }

    /**
     * The raw response is reduced to its url field, wrapped in Single.just so it fits flatMap.
     */
    override fun getP2pPayPalLinkingUrl(magnesToken: String): Single<String> {
        return RxUtils.subscribeOnIoObservable(getP2pPaymentsService().getP2pPayPalLinkingUrl(magnesToken))
            .flatMap { rawLinkingUrl -> Single.just(rawLinkingUrl.url) }
    }

    /**
     * The mutable options map is handed to the service as is.
     */
    override fun getPaymentRequests(options: MutableMap<String, String>): Single<P2pPaymentRequestList> {
        return RxUtils.subscribeOnIoObservable(getP2pPaymentsService().getPaymentRequests(options))
            .flatMap(P2pPaymentRequestListMapper())
    }

    /**
     * The mapper is taken from the global AppConfig on each call, so the parsing follows that
     * configuration; the declared result type allows a null Conversation.
     */
    override fun getPopulatedConversation(username: String, conversationId: String, page: Int): Call<Conversation?> {
        return CapiCallAdapter(
            getCapiService().getPopulatedConversation(username, conversationId, page),
            AppConfig.getInstance().getConversationMapper()
        )
    }

    /**
     * Always CAPI; the query map goes through unchanged and the raw feature group list is
     * returned.
     */
    override fun getPurchasableFeatures(queryMap: Map<String, String>): Call<RawPurchasableFeatureGroupList> {
        return CapiCallAdapter(
            getCapiService().getPurchasableFeatures(queryMap),
            DefaultInstanceMapper(RawPurchasableFeatureGroupList::class.java)
        )
    }

    /**
     * Always CAPI; locale may be null and is passed as is.
     */
    override fun getRawReplyTemplate(
        templateName: String,
        locale: String?
    ): Call<ReplyTemplate> {
        return CapiCallAdapter(
            getCapiService().getRawReplyTemplate(templateName, locale),
            CapiReplyTemplateMapper()
        )
    }

    /**
     * Always PAPI. As in getGdprAcceptAll, only contactId is copied into SalesForceCRMKeyData, and
     * there is no observeOn, so the result arrives on the IO thread.
     */
    override fun getSalesForceCRMKey(): Single<SalesForceCRMKeyData> {
        return getPapiService().getSalesForceCRMKey()
            .subscribeOnIo()
            .map { SalesForceCRMKeyData(it.contactId) }
    }

    /**
     * Both backends receive the same four arguments in the same order, and includeAll may be null.
     * Only the mapper differs.
     */
    override fun getSearchSuggestions(
        limit: Int,
        includeAll: Boolean?,
        categoryId: String,
        searchQuery: String
    ): Call<SearchSuggestions> {
        return if (apiConfig.getSearchSuggestionsApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().getSearchSuggestions(
                    limit, includeAll, categoryId, searchQuery
                ), CapiSearchSuggestionsMapper()
            )
        } else {
            PapiCallAdapter(
                getPapiService().getSearchSuggestions(
                    limit, includeAll, categoryId, searchQuery
                ),
                PapiSearchSuggestionsMapper()
            )
        }
    }

    /**
     * Always CAPI, whatever the ad-list setting says.
     */
    override fun getSimilarAds(adId: String): Call<AdList> {
        return CapiCallAdapter(getCapiService().getSimilarAds(adId), CapiAdListMapper())
    }

    /**
     * Always CAPI; either argument may be null and is passed as is.
     */
    override fun getSupportedPaymentMethods(
        countryCode: String?,
        platform: String?
    ): Call<MutableList<PaymentMethod>> {
        return CapiCallAdapter(
            getCapiService().getSupportedPaymentMethods(countryCode, platform),
            PaymentMethodMapper()
        )
    }

    /**
     * Governed by the user-ads setting; on CAPI, page is passed through with the user id.
     */
    override fun getUserAds(loggedInUserId: String, page: Int): Call<AdList> {
        return if (apiConfig.getUserAdsApi() == ApiType.CAPI) {
            CapiCallAdapter(getCapiService().getUserAds(loggedInUserId, page), CapiAdListMapper())
        } else {
            throw IllegalStateException("getUserAds() has not yet been migrated to PAPI")
        }
    }

    /**
     * Always CAPI; all three values go straight to the service.
     */
    override fun getUserGreetingForPasswordReset(
        userId: String,
        token: String,
        signature: String
    ): Call<PasswordResetGreeting> {
        return CapiCallAdapter(
            getCapiService().getUserGreetingForPasswordReset(userId, token, signature),
            PasswordResetGreetingMapper()
        )
    }

    /**
     * The mapper is applied with map on the raw PAPI Single before RxUtils adds the IO
     * subscription, so the mapping also runs on that thread.
     */
    override fun getUserRatings(userId: String): Single<UserRatings> {
        return RxUtils.subscribeOnIoObservable(getPapiService().getUserRatings(userId).map(PapiUserRatingsMapper()))
    }

    /**
     * Routed by the ad-list setting, like getCategoriesHistogram.
     */
    override fun getUsersAdCount(userId: String): Call<AdList> {
        return if (apiConfig.getAdListApi() == ApiType.CAPI) {
            CapiCallAdapter(getCapiService().getUsersAdCount(userId), CapiAdListMapper())
        } else {
            PapiCallAdapter(getPapiService().getUsersAdCount(userId), PapiAdListMapper())
        }
    }

    /**
     * Uses the favorites setting shared with add and delete; both backends receive the same
     * username, offset and limit.
     */
    override fun getUsersFavoritesWithAttributes(
        username: String,
        offset: Int,
        limit: Int
    ): Call<AdList> {
        return if (apiConfig.getFavoritesApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().getUsersFavoritesWithAttributes(username, offset, limit),
                CapiAdListMapper()
            )
        } else {
            PapiCallAdapter(
                getPapiService().getUsersFavoritesWithAttributes(username, offset, limit),
                PapiAdListMapper()
            )
        }
    }

    /**
     * Always PAPI with the home-feed mapper; ApiConfig is not consulted.
     */
    override fun homePageFeed(
        searchOptions: Map<String, String>,
        offset: Int,
        limit: Int
    ): Call<AdList> {
        return PapiCallAdapter(
            getPapiService().homePageFeed(searchOptions, offset, limit),
            PapiHomeFeedAdListMapper()
        )
    }

    /**
     * MAPI goes to the mock newNotificationCount and anything else to PAPI, both with the same id.
     */
    override fun resetNewNotificationCount(id: String): Completable {
        return if (apiConfig.getNotificationCenterApi() == ApiType.MAPI) {
            RxUtils.subscribeOnIoObservable(
                getMockableService().newNotificationCount(
                    id
                )
            )
        } else {
            RxUtils.subscribeOnIoObservable(
                getPapiService().newNotificationCount(
                    id
                )
            )
        }
    }

    /**
     * Always CAPI; the response is mapped with DefaultInstanceMapper for EchelonResponse.
     */
    override fun rateLimitRequest(request: EchelonRequest): Call<EchelonResponse> {
        return CapiCallAdapter(
            getCapiService().rateLimitRequest(request),
            DefaultInstanceMapper(EchelonResponse::class.java)
        )
    }

    /**
     * The PAPI path sends a new MarkAsReadBody with each call, while the mock service receives
     * only the id.
     */
    override fun readNotification(id: String): Completable {
        return if (apiConfig.getNotificationCenterApi() == ApiType.MAPI) {
            RxUtils.subscribeOnIoObservable(getMockableService().readNotification(id))
        } else {
            RxUtils.subscribeOnIoObservable(
                getPapiService().readNotification(
                    id,
                    MarkAsReadBody()
                )
            )
        }
    }

    /**
     * Always CAPI; the body is sent unchanged and the response body is dropped.
     */
    override fun replyToAdConversation(replyBody: RawReplyToAdConversation): Call<Void> {
        return CapiCallAdapter(getCapiService().replyToAdConversation(replyBody), VoidMapper())
    }

    /**
     * Always CAPI, with the user id in the path and the body as given.
     */
    override fun resetPassword(userId: String, body: ResetPasswordRequest): Call<Void> {
        return CapiCallAdapter(getCapiService().resetPassword(userId, body), VoidMapper())
    }

    /**
     * Routed by its own search-ads setting, separate from the ad-list setting. Both backends
     * receive every argument unchanged.
     */
    override fun searchAds(
        searchOptions: Map<String, String>,
        getLocationSuggestion: Boolean,
        offset: Int,
        limit: Int
    ): Call<AdList> {
        return if (apiConfig.getSearchAdsApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().searchAds(searchOptions, getLocationSuggestion, offset, limit),
                CapiAdListMapper()
            )
        } else {
            PapiCallAdapter(
                getPapiService().searchAds(searchOptions, getLocationSuggestion, offset, limit),
                PapiAdListMapper()
            )
        }
    }

    /**
     * Always CAPI; the response body is dropped.
     */
    override fun sendForgotPassword(emailAddress: String): Call<Void> {
        return CapiCallAdapter(getCapiService().sendForgotPassword(emailAddress), VoidMapper())
    }

    /**
     * Always CAPI. includeAll and extra may be null and go through as given.
     */
    override fun sendReplyEmail(
        reply: RawReplyToAdEmail,
        includeAll: Boolean?,
        extra: String?
    ): Call<ReplyToAdResponse> {
        return CapiCallAdapter(
            getCapiService().sendReplyEmail(reply, includeAll, extra),
            DefaultInstanceMapper(ReplyToAdResponse::class.java)
        )
    }

    /**
     * Always CAPI through the regular service; submitReconcilePayFlowOrder returns the same
     * response type through the upload service.
     */
    override fun submitFeatureOrder(featureOrder: RawFeatureOrderRequestBody): Call<RawFeatureOrderResponse> {
        return CapiCallAdapter(
            getCapiService().submitFeatureOrder(featureOrder),
            DefaultInstanceMapper(RawFeatureOrderResponse::class.java)
        )
    }

    /**
     * Uses capiUploadService, unlike submitFeatureOrder.
     */
    override fun submitReconcilePayFlowOrder(reconcilePaymentRequest: RawReconcilePaymentRequest): Call<RawFeatureOrderResponse> {
        return CapiCallAdapter(
            getCapiUploadService().submitReconcilePayFlowOrder(reconcilePaymentRequest),
            DefaultInstanceMapper(RawFeatureOrderResponse::class.java)
        )
    }

    /**
     * Always CAPI; the AdStatus enum value is passed directly to the service.
     */
    override fun updateAdStatus(username: String, adId: String, status: Ad.AdStatus): Call<Void> {
        return CapiCallAdapter(
            getCapiService().updateAdStatus(username, adId, status),
            VoidMapper()
        )
    }

    /**
     * The Call variant returns the raw picture type; uploadAdImageRX below maps the same kind of
     * upload to AdPicture.
     */
    override fun uploadAdImage(image: RequestBody): Call<RawCapiPicture> {
        return CapiCallAdapter(
            getCapiUploadService().uploadAdImage(image),
            DefaultInstanceMapper(RawCapiPicture::class.java)
        )
    }

    /**
     * Both image upload paths use the upload service.
     */
    override fun uploadAdImageRX(image: RequestBody): Single<AdPicture> {
        return RxUtils.subscribeOnIoObservable(getCapiUploadService().uploadAdImageRX(image))
            .flatMap(CapiAdPictureMapper())
    }

    /**
     * Drops five cached backends so the next request through each getter builds a new service from
     * its factory. mockableService is not reset here.
     */
    override fun clearSession() {
        capiService = null
        papiService = null
        oauthService = null
        capiUploadService = null
        p2pPaymentsService = null
    }

    /**
     * eTag goes unchanged to whichever backend the categories setting selects.
     */
    override fun getCategory(eTag: String): Call<Category> {
        return if (apiConfig.getCategoriesApi() == ApiType.CAPI) {
            CapiCallAdapter(getCapiService().getCategories(eTag), CategoryMapper())
        } else {
            PapiCallAdapter(getPapiService().getCategories(eTag), PapiCategoryMapper())
        }
    }

    /**
     * Same routing and request bodies as activateAccount, including the extra argument used only
     * on CAPI, but the response is dropped through VoidMapper.
     */
    override fun activateAccountIgnoreResult(token: String, extra: String?): Call<Void> {
        return if (apiConfig.getUserActivationApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().activateNewUserIgnoreResult(RawCapiAccountActivationRequest(token, extra)),
                VoidMapper()
            )
        } else {
            PapiCallAdapter(
                getPapiService().activateNewUserIgnoreResult(RawPapiAccountActivation(token)),
                VoidMapper()
            )
        }
    }

    /**
     * A new CapiAdMapper receives the requested ad through setRequestAd before SingleCapiAdMapper
     * applies it to the CAPI Rx response, so each call gets its own mapper.
     */
    override fun getAdDetailsRx(ad: Ad, prefetchChannel: String?): Single<Ad> {
        return if (apiConfig.getAdDetailsApi() == ApiType.CAPI) {
            val mapper = CapiAdMapper().apply { setRequestAd(ad) }
            SingleCapiAdMapper(mapper).mapFromRaw(getCapiService().getAdDetailsRX(ad.id, prefetchChannel))
        } else {
            throw IllegalStateException("getAdDetails() has not yet been migrated to PAPI")
        }
    }

    /**
     * Same shape as getCategory, with RawLocationMapper on CAPI and PapiLocationMapper otherwise.
     */
    override fun getLocation(eTag: String): Call<Location> {
        return if (apiConfig.getLocationsApi() == ApiType.CAPI) {
            CapiCallAdapter(getCapiService().getLocations(eTag), RawLocationMapper())
        } else {
            PapiCallAdapter(getPapiService().getLocations(eTag), PapiLocationMapper())
        }
    }

    /**
     * One NotificationMapper both builds the request, through toRawFallback, and maps the
     * response. The auth header comes from a new AuthHeaderProvider on each call.
     */
    override fun unsubscribeOldNotifications(notificationSet: MutableSet<out Notification>): Call<NotificationGroup> {
        return if (apiConfig.getNotificationUnsubscribeApi() == ApiType.CAPI) {
            val group = NotificationGroup(notificationSet)
            val mapper = NotificationMapper()
            CapiCallAdapter(
                getCapiService().unsubscribeFromNotifications(
                    AuthHeaderProvider().getAuthHeader(),
                    mapper.toRawFallback(group)
                ), mapper
            )
        } else {
            throw RuntimeException("Not yet implemented")
        }
    }

    /**
     * The two backends take different wire formats. CAPI receives a TkAd from adToTkAdMapper, and
     * PAPI receives a RawPapiAd built from the ad alone, with no user or ad id.
     */
    override fun postAd(ad: Ad): Call<Ad> {
        return if (apiConfig.getPostAdApi() == ApiType.CAPI) {
            val tkAd: TkAd = adToTkAdMapper.getTkAd(ad)
            CapiCallAdapter(getCapiService().postAd(tkAd), TkAdMapper())
        } else {
            val rawPapiAd: RawPapiAd = adToRawAdMapper.getRawPapiAd(ad)
            PapiCallAdapter(getPapiService().postAd(rawPapiAd), PapiAdMapper())
        }
    }

    /**
     * On CAPI the identifier selects the profile. The PAPI getMyProfile takes no argument, so
     * identifier is ignored there. getUserProfile below passes it to both backends.
     */
    override fun fetchProfile(identifier: String): Call<UserProfile> {
        return if (apiConfig.getMyProfileApi() == ApiType.CAPI) {
            CapiCallAdapter(getCapiService().getUserProfile(identifier), CapiUserProfileMapper())
        } else {
            PapiCallAdapter(getPapiService().getMyProfile(), PapiUserProfileMapper())
        }
    }

    /**
     * On CAPI the mapper is built as CapiAdMapper(true), unlike the no-argument form in
     * getAdDetails, and it receives the requested ad before use.
     */
    override fun getUserAdDetails(loggedInUserId: String, ad: Ad): Call<Ad> {
        return if (apiConfig.getUserAdDetailsApi() == ApiType.CAPI) {
            val mapper = CapiAdMapper(true).apply { setRequestAd(ad) }
            CapiCallAdapter(getCapiService().getUserAdDetails(loggedInUserId, ad.id), mapper)
        } else {
            throw IllegalStateException("getUserAdDetails() has not yet been migrated to PAPI")
        }
    }

    /**
     * CAPI uses loggedInUsername and id and ignores loggedInUserId. PAPI puts loggedInUserId and
     * id into the body and ignores the username. Both mappers receive the original ad through
     * setRequestAd.
     */
    override fun postAdWithDetails(loggedInUsername: String, loggedInUserId: String, id: String, ad: Ad): Call<Ad> {
        return if (apiConfig.getPostAdApi() == ApiType.CAPI) {
            val tkAd: TkAd = adToTkAdMapper.getTkAd(ad)
            val mapper = TkAdMapper().apply { setRequestAd(ad) }
            CapiCallAdapter(getCapiService().updateUserAd(loggedInUsername, id, tkAd), mapper)
        } else {
            val rawPapiAd: RawPapiAd =
                adToRawAdMapper.getRawPapiAd(ad, loggedInUserId, id)
            val mapper: PapiAdMapper = PapiAdMapper().apply { setRequestAd(ad) }
            PapiCallAdapter(getPapiService().updateUserAd(rawPapiAd), mapper)
        }
    }

    /**
     * The PAPI result is a Completable, so toSingleDefault("") makes success emit an empty string;
     * failures still arrive as errors.
     */
    override fun cancelInviteRequest(adId: String): Single<String> {
        return RxUtils.subscribeOnIoObservable(getP2pPaymentsService().cancelInviteRequest(CancelInviteRequest(adId)))
            .toSingleDefault("")
    }

    /**
     * Uses the unsubscribe endpoint with the subscription form of the group (toRawSubscriptions),
     * while unsubscribeOldNotifications sends the unsubscription form. One NotificationMapper instance
     * both builds the request and maps the response into a NotificationGroup.
     */
    override fun unsubscribeFromNotifications(notificationSet: MutableSet<out Notification>): Call<NotificationGroup> {
        // Routed by the same unsubscribe setting as unsubscribeOldNotifications.
        return if (apiConfig.getNotificationUnsubscribeApi() == ApiType.CAPI) {
            val group = NotificationGroup(notificationSet)
            val mapper = NotificationMapper()
            CapiCallAdapter(
                getCapiService().unsubscribeFromNotifications(
                    AuthHeaderProvider().getAuthHeader(),
                    mapper.toRaw(group)
                ), mapper
            )
        } else {
            throw RuntimeException("Not yet implemented")
        }
    }

    /**
     * The CAPI branch posts through postUserAd with the username, while the PAPI branch below
     * ignores the username.
     */
    override fun updateAdForUser(loggedInUsername: String, loggedInUserId: String, ad: Ad): Call<Ad> {
        return if (apiConfig.getPostAdApi() == ApiType.CAPI) {
            val tkAd: TkAd = adToTkAdMapper.getTkAd(ad)
            CapiCallAdapter(getCapiService().postUserAd(loggedInUsername, tkAd), TkAdMapper())
        } else {
            // PAPI builds the body with ad.id as the ad id and sends it to postAd, the same
            // endpoint postAd uses.
            val rawPapiAd: RawPapiAd =
                adToRawAdMapper.getRawPapiAd(ad, loggedInUserId, ad.id)
            PapiCallAdapter(getPapiService().postAd(rawPapiAd), PapiAdMapper())
        }
    }

    /**
     * Always PAPI; getRawDraftPapiAd builds the body, separately from the full-ad conversion used
     * by postAd.
     */
    override fun saveDraft(ad: Ad): Call<Void> {
        val rawPapiBaseAd: RawPapiAd = adToRawAdMapper.getRawDraftPapiAd(ad)
        return PapiCallAdapter(getPapiService().saveDraft(rawPapiBaseAd), VoidMapper())
    }

    /**
     * posterId and adId are wrapped in SendInviteRequestBody, and the result goes through the same
     * mapper as getInviteRequest.
     */
    override fun sendInviteRequest(posterId: String, adId: String): Single<P2pTransferDetails> {
        return RxUtils.subscribeOnIoObservable(
            getP2pPaymentsService().sendInviteRequest(SendInviteRequestBody(posterId, adId))
        )
            .flatMap(P2pTransferDetailsMapper())
    }

    /**
     * The Call form of getAdDetailsRx; on CAPI it builds a fresh CapiAdMapper that receives the
     * requested ad.
     */
    override fun getAdDetails(ad: Ad, prefetchChannel: String?): Call<Ad> {
        return if (apiConfig.getAdDetailsApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().getAdDetails(ad.id, prefetchChannel),
                CapiAdMapper().apply { setRequestAd(ad) })
        } else {
            throw IllegalStateException("getAdDetails() has not yet been migrated to PAPI")
        }
    }

    /**
     * Always PAPI search with the query map, offset and limit, mapped by PapiAdListMapper;
     * ApiConfig is not consulted.
     */
    override fun getAdsPage(queryMap: Map<String, String>, offset: Int, limit: Int): Call<AdList> {
        return CapiCallAdapter(getPapiService().search(queryMap, offset, limit), PapiAdListMapper())
    }

    /**
     * Both branches pass the same four arguments, then map, subscribe on IO and deliver on the
     * main thread; only the service and the mapper differ.
     */
    override fun loginUserPersistent(
        userName: String,
        password: String,
        token: String?,
        social: Boolean
    ): Single<UserAuthentication> {
        return if (apiConfig.getAuthenticationApi() == ApiType.CAPI) {
            getCapiService().authenticateUser(userName, password, token, social)
                .mapRawAndError(CapiUserAuthenticationMapper())
                .subscribeOnIo()
                .observeOn(AndroidSchedulers.mainThread())
        } else {
            getPapiService().authenticateUser(userName, password, token, social)
                .mapRawAndError(PapiUserAuthenticationMapper())
                .subscribeOnIo()
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Always the OAuth service, with three fixed string literals after the credentials; the result
     * goes through the OAuth mapper and is delivered on the main thread.
     */
    override fun loginUser(countryPath: String, userName: String, password: String): Single<UserAuthentication> {
        return getOauthService().authenticateUser(
            countryPath,
            userName,
            password,
            "openid profile email",
            "mobile",
            "password"
        ).mapRawAndError(OauthUserAuthenticationMapper())
            .subscribeOnIo()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same first two literals as loginUser, with "refresh_token" as the last one. The
     * OAuth Call is returned directly, without an adapter or mapper.
     */
    override fun authenticateOauth(countryPath: String, token: String): Call<OauthAuthentication> {
        return getOauthService().refreshTokenSync(
            countryPath, token, "openid profile email", "mobile",
            "refresh_token"
        )
    }

    /**
     * On CAPI the profile is turned into its raw form by CapiUserProfileMapper and the call is
     * wrapped in ResponseErrorCall. On PAPI a builder copies the display name and the two email
     * opt-in flags from the profile, and the call is wrapped in ResponseErrorCallFallback.
     */
    override fun registerUser(email: String, password: String, profile: UserProfile): Call<UserRegistration> {
        return if (apiConfig.getRegistrationApi() == ApiType.CAPI) {
            val registerRequest = RawCapiUserRegistrationRequest(
                email,
                password,
                CapiUserProfileMapper().createRawUserProfile(profile)
            )
            ResponseErrorCall(
                getCapiService().registerNewUser(registerRequest),
                CapiUserRegistrationMapper()
            )
        } else {
            val papiRegistrationRequest = RawPapiUserRegistrationRequest.getBuilder(email, password)
                .setDisplayName(profile.getDisplayName())
                .setMarketingEmailOptin(profile.getSendMarketingEmail()!!)
                .setNotificationEmailOptin(profile.getSendUpsellEmail()!!)
                .build()
            ResponseErrorCallFallback(
                getPapiService().registerNewUser(papiRegistrationRequest),
                PapiUserRegistrationMapper()
            )
        }
    }

    /**
     * On CAPI one NotificationMapper turns the group into the subscribe request with toRaw and
     * maps the response back to a NotificationGroup.
     */
    override fun subscribeToNotifications(notificationSet: MutableSet<out Notification>): Call<NotificationGroup> {
        return if (apiConfig.getNotificationSubscribeApi() == ApiType.CAPI) {
            val group = NotificationGroup(notificationSet)
            val mapper = NotificationMapper()
            CapiCallAdapter(getCapiService().subscribeToNotifications(mapper.toRaw(group)), mapper)
        } else {
            throw RuntimeException("Not yet implemented")
        }
    }

    /**
     * The saved search is converted into the raw form of the selected backend by the injected
     * mapper, and the matching response mapper is used.
     */
    override fun createSavedSearch(savedSearch: SavedSearch): Call<SavedSearch> {
        if (apiConfig.getSavedSearchApi() == ApiType.CAPI) {
            val rawSavedSearch = savedSearchToRawSavedSearchMapper.getRawCapiSavedSearch(savedSearch)
            return CapiCallAdapter(getCapiService().createSavedSearch(rawSavedSearch), CapiSavedSearchMapper())
        } else {
            val rawSavedSearch = savedSearchToRawSavedSearchMapper.getRawPapiSavedSearch(savedSearch)
            return PapiCallAdapter(getPapiService().createSavedSearch(rawSavedSearch), PapiSavedSearchMapper())
        }
    }

    /**
     * Unlike fetchProfile, both backends receive the identifier here, and each uses its own
     * profile mapper.
     */
    override fun getUserProfile(identifier: String): Call<UserProfile> {
        return if (apiConfig.getUserProfileApi() == ApiType.CAPI) {
            CapiCallAdapter(getCapiService().getUserProfile(identifier), CapiUserProfileMapper())
        } else {
            PapiCallAdapter(getPapiService().getUserProfile(identifier), PapiUserProfileMapper())

        }
    }

    /**
     * The CAPI path takes the target id from UserAccountManager's logged-in user and maps the
     * response with CapiVoidUserProfileMapper. The PAPI path wraps the same map in
     * RawPapiUserProfile and maps the returned profile.
     */
    override fun updateMyProfileValues(newValues: Map<String, Any>): Call<UserProfile> {
        return if (apiConfig.getUpdateUserProfileApi() == ApiType.CAPI) {
            CapiCallAdapter(
                getCapiService().updateUserProfile(
                    UserAccountManager.getInstance().loggedInUserId,
                    RawEditUserProfileBody(newValues)
                ), CapiVoidUserProfileMapper()
            )
        } else {
            PapiCallAdapter(
                getPapiService().updateMyProfile(
                    RawPapiUserProfile(
                        newValues
                    )
                ), PapiUserProfileMapper()
            )
        }
    }

    /**
     * Always CAPI. The raw Call is returned directly, without an adapter, for whichever userId is
     * given.
     */
    override fun updateUserProfileValues(userId: String, newValues: Map<String, Any>): Call<Void> {
        return getCapiService().updateUserProfile(userId, RawEditUserProfileBody(newValues))
    }

    /**
     * userId is read from UserAccountManager before the branch, but only the CAPI edit call uses
     * it; PAPI updates the current user's profile.
     */
    override fun updateUserProfile(userProfile: UserProfile): Call<UserProfile> {
        val userId = UserAccountManager.getInstance().loggedInUserId

        return if (apiConfig.getEditUserProfileApi() == ApiType.CAPI) {
            val rawProfile = CapiUserProfileMapper().createRawUserProfile(userProfile)
            CapiCallAdapter(getCapiService().editUserProfile(userId, rawProfile), CapiUserProfileMapper())
        } else {
            val papiProfile = PapiUserProfileMapper().createRawUserProfile(userProfile)
            PapiCallAdapter(getPapiService().updateMyProfile(papiProfile), PapiUserProfileMapper())
        }
    }

    /**
     * The CAPI path sends the counterType string as is and ignores userId and appConfig. The PAPI
     * path converts counterType with AdCounterType.fromValue and builds the request from userId
     * and appConfig. An invalid request throws straight away when the method is called, rather
     * than as a Completable error.
     */
    override fun incrementAdCounter(
        appConfig: AppConfig,
        counterType: String,
        userId: String,
        adId: String,
        source: String?,
        casChannelId: String?
    ): Completable {
        if (apiConfig.getAdCounterApi() == ApiType.CAPI) {
            return getCapiService().incrementAdCounter(
                counterType, adId, source, casChannelId
            )
        } else {
            val requestBody = RawPapiAdCountIncrementRequest.getInstance(
                userId,
                AdCounterType.fromValue(counterType),
                appConfig
            )
            if (requestBody.isValid()) {
                return getPapiService().incrementAdCounter(adId, requestBody)
            } else {
                throw IllegalStateException("RawPapiAdCountIncrementRequest is invalid")
            }
        }
    }

    /**
     * adList.toString() becomes the second argument to getAdsStats, and the same AdList is handed
     * to CapiAdStatsMapper.
     */
    override fun getAdStats(username: String, adList: AdList): Call<AdList> {
        return CapiCallAdapter(
            getCapiService().getAdsStats(username, adList.toString()),
            CapiAdStatsMapper(adList)
        )
    }

    /**
     * Always CAPI; only ad.id is sent, and the response body is dropped.
     */
    override fun repostAd(username: String, ad: Ad): Call<Void> {
        return CapiCallAdapter(getCapiService().repostAd(username, ad.id), VoidMapper());
    }

    /**
     * Always PAPI. The type is turned into a contact method with toContactMethod, and the raw
     * response comes back unmapped on the IO scheduler.
     */
    override fun revealPhoneNumber(
        adId: String,
        type: RevealPhoneNumberType
    ): Single<RawRevealPhoneNumber> {
        return RxUtils.subscribeOnIoObservable(getPapiService().getRevealPhoneNumber(adId, type.toContactMethod()))
    }

    /**
     * Always PAPI. The raw conversation Call is returned without an adapter or mapper, unlike
     * getPopulatedConversation, which uses CAPI.
     */
    override fun getConversation(username: String, conversationId: String, page: Int): Call<RawPapiConversation> {
        return getPapiService().getPopulatedConversation(username, conversationId, page);
    }
}
