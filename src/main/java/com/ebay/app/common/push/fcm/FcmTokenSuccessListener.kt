package com.ebay.app.common.push.fcm

import app.logging.AppLog
import com.adjust.sdk.Adjust
import com.ebay.app.common.utils.DefaultAppInstance
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult

object FcmTokenSuccessListener:OnSuccessListener<InstanceIdResult> {

    override fun onSuccess(result: InstanceIdResult) {
        AppLog.debug(EcgFcmMessagingService.getTag(), "registerForPush FirebaseInstanceId id: " + result.getId())
        AppLog.debug(EcgFcmMessagingService.getTag(), "registerForPush FirebaseInstanceId token: " + result.getToken())
        // registerIfEnabled can throw IllegalStateException; it is caught so the hand-over below still runs.
        try {
            FcmTokenRegistrar().registerIfEnabled(result.getToken())
        } catch (e: IllegalStateException) {
            AppLog.debug(EcgFcmMessagingService.getTag(), "registerForPush registration failed: " + e.message)
        }
        // The token also goes to the install attribution SDK (uninstall tracking).
        Adjust.setPushToken(result.getToken(), DefaultAppInstance.getInstance())
    }

}
