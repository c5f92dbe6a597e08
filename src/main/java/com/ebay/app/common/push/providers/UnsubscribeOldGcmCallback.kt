/*
 * Handles the result of the request to unsubscribe from old GCM notifications. On success it first
 * passes the returned group to GcmPushProvider.onUnsubscribed. Both success and failure then log
 * the outcome and clear the stored OAuth tokens and the init-unsubscribe flag through StateUtils.
 */
package com.ebay.app.common.push.providers

import app.logging.AppLog
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.notifications.models.NotificationGroup
import com.ebay.app.common.push.fcm.FcmRegistrationStore
import com.ebay.app.common.utils.StateUtils

/**
 * Callback for handling request to un-subscribe from old GCM notifications.
 *
 */
internal class UnsubscribeOldGcmCallback(

        private val provider: GcmPushProvider,

        private val stateUtils: StateUtils) : ApiCallback<NotificationGroup>() {

    override fun onSuccess(notificationGroup: NotificationGroup?) {
        AppLog.debug(GcmPushProvider.getTag(), "Successfully un-subscribed from old gcm notifications on CAPI, with token: " + (notificationGroup?.title ?: ""))

        GcmPushProvider.onUnsubscribed(provider, notificationGroup)

        // Only success drops the stored legacy registration id; after a failure it stays in
        // FcmRegistrationStore.
        FcmRegistrationStore.getInstance().clearLegacyRegistrationId()
        stateUtils.clearOauthTokens()
        stateUtils.clearInitNotificationUnsubscribe()
    }

    override fun onFail(apiError: ApiError) {
        AppLog.debug(GcmPushProvider.getTag(), "Notifications for old gcm - Un-subscribe error: " + apiError.message)
        stateUtils.clearOauthTokens()
        stateUtils.clearInitNotificationUnsubscribe()
    }

}
