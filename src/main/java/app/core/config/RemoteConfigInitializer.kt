package app.core.config

import android.content.Context
import app.logging.AppLog
import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

/**
 * Makes sure the remote config is loading once the app has started (only the first start of the
 * fetch counts) and logs how the load ended.
 */
object RemoteConfigInitializer {

    private const val TAG = "RemoteConfigInitializer"

    @JvmStatic
    fun init(context: Context, config: FirebaseConfigWrapper) {
        FirebaseRemoteConfigManager.initializeFirebase { AppLog.debug(TAG, "remote config loaded for ${context.packageName}") }
        config.listenForFirebaseConfigLoad()
            .take(1)
            .subscribe({ AppLog.debug(TAG, "remote config load ended, success=$it") }, { AppLog.error(TAG, "remote config load failed", it) })
    }
}
