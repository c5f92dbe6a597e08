package sponsored.ads.manager

import android.app.Activity
import android.os.Bundle
import app.logging.AppLog
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import java.lang.ref.WeakReference

/**
 * App-wide switch and record of sponsored-ad requests: the consent flow turns it on or off, the
 * screens report the activity they show and each placement's targeting. While disabled,
 * requests are dropped.
 */
class SponsoredAdManager private constructor() {

    var isEnabled = false
        private set

    private var currentActivity: WeakReference<Activity>? = null

    private val lastTargeting = HashMap<SponsoredAdPlacement, Bundle>()

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        if (!enabled) lastTargeting.clear()
    }

    fun onActivity(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    fun onSponsoredAd(extras: Bundle, sponsoredAdPlacement: SponsoredAdPlacement, activityName: String) {
        if (!isEnabled) return
        lastTargeting[sponsoredAdPlacement] = Bundle(extras)
        AppLog.debug(TAG, "sponsored ad $sponsoredAdPlacement on $activityName")
    }

    companion object {
        private val TAG = AppLog.tagFor(SponsoredAdManager::class.java)

        @JvmStatic
        val instance: SponsoredAdManager by lazy { SponsoredAdManager() }
    }
}
