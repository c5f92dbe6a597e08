/*
 * A singleton that is handed the Application through getInstance before its other calls.
 * initAndCheck then runs a chain on an io thread: it starts the SDK, filters the result with
 * BooleanFilter, maps it to a contact key with TokenFetchMapper, registers that key with the SDK
 * and then applies the push setting. The remaining methods implement MarketingPushService, each
 * wrapping an SDK or backend call in a Maybe.
 */
package com.drarotor.android

import android.app.Activity
import android.app.Application
import com.drarotor.android.beta.R
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.common.activities.UniversalDeepLinkActivity
import com.ebay.app.common.push.PushNotificationPreferences
import com.ebay.app.common.push.fcm.FcmRegistrationStore
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.marketing.MarketingPushService
import com.ebay.app.userAccount.UserManager
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Marketing push through the Marketing Cloud SDK: starts the SDK, keeps its push switch in line
 * with the user's preference, registers the backend's CRM contact key and shows marketing pushes.
 */
object MarketingCloudManager : MarketingPushService {

    private const val MARKETING_CLOUD_PUSH_KEY = "_sid"
    private const val MARKETING_CLOUD_PUSH_VALUE = "SFMC"

    /**
     * Set by getInstance; until then initAndCheck returns without doing anything.
     */
    private var application: Application? = null

    @JvmStatic
    fun getInstance(application: Application): MarketingCloudManager {
        this.application = application
        return this
    }

    fun buildConfig(application: Application): MarketingCloudConfig =
        MarketingCloudConfig.builder()
            .setApplicationId(application.getString(R.string.marketing_cloud_app_id))
            .setAccessToken(application.getString(R.string.marketing_cloud_access_token))
            .setNotificationCustomizationOptions(
                NotificationCustomizationOptions.create(R.drawable.ic_notify, LaunchIntentProvider, NotificationChannelProvider)
            )
            .build()

    /**
     * Starts the SDK; once it is usable, registers the contact key and applies the preference.
     */
    fun initAndCheck() {
        val app = application ?: return
        Single.create(SdkInitOnSubscribe(app))
            .filter(BooleanFilter)
            .flatMap(TokenFetchMapper)
            .flatMap { contactKey -> setContactKey(contactKey) }
            .flatMap { observeEnabled() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, ErrorLoggingConsumer)
    }

    /** Marketing pushes open their link, or the home screen when they have none. */
    fun getActivityClassFor(url: String?): Class<out Activity> =
        if (url.isNullOrEmpty()) HomeActivity::class.java else UniversalDeepLinkActivity::class.java

    private fun isEligible(): Boolean =
        UserManager.getInstance().isLoggedIn && PushNotificationPreferences().isMarketingEnabled

    /**
     * Eligibility is checked when observeEnabled is called, not when the Maybe is subscribed. In
     * initAndCheck that call happens inside flatMap, so it reflects the login and preference state
     * after the contact key is set.
     */
    override fun observeEnabled(): Maybe<Boolean> =
        if (isEligible()) {
            Maybe.create(EnablePushOnSubscribe)
        } else {
            // The disable path always yields false, whatever the disable step emits.
            Maybe.create(DisablePushOnSubscribe).map { false }
        }

    override fun observeSubscribed(): Maybe<Boolean> =
        observeContactKey().flatMap(CrmKeyValidator)

    /**
     * An empty registration id ends the Maybe without a value before PushEligibilityFilter runs.
     */
    override fun observeToken(): Maybe<String> =
        Maybe.fromCallable { FcmRegistrationStore.getInstance().registrationId }
            .filter { it.isNotEmpty() }
            .filter(PushEligibilityFilter)

    /**
     * A failed request is turned into a value by EmptyResultMapper and then filtered by
     * NonEmptyDataFilter, so failures of the CRM key call are not passed on as errors.
     */
    override fun observeContactKey(): Maybe<String> =
        ApiServiceImpl.getInstance().getSalesForceCRMKey()
            .onErrorReturn(EmptyResultMapper)
            .filter(NonEmptyDataFilter)
            .map { it.contactId }

    override fun sendPayload(payload: Map<String, String>): Maybe<Boolean> =
        Maybe.create(AddTagsOnSubscribe(payload))

    /**
     * Only a payload whose _sid entry equals SFMC counts; a missing key gives null and so false.
     */
    override fun isMarketingPayload(payload: Map<String, String>): Boolean =
        payload[MARKETING_CLOUD_PUSH_KEY] == MARKETING_CLOUD_PUSH_VALUE

    /**
     * requestSdk calls back with the SDK instance, and the Maybe then succeeds with the boolean
     * that commit returns.
     */
    override fun updateAttributes(attributes: Map<String, String>): Maybe<Boolean> =
        Maybe.create { emitter ->
            MarketingCloudSdk.requestSdk { sdk ->
                emitter.onSuccess(sdk.registrationManager.edit().setAttributes(attributes).commit())
            }
        }

    private fun setContactKey(contactKey: String): Maybe<Boolean> =
        Maybe.create { emitter ->
            MarketingCloudSdk.requestSdk { sdk ->
                emitter.onSuccess(sdk.registrationManager.edit().setContactKey(contactKey).commit())
            }
        }
}
