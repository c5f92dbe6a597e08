package core.common.ads.details

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.notify.CustomTabClient

/**
 * Opens the ad page of an ad picked from a list: the page activity gets the list's arguments
 * (its "position" in the repository) and the ad itself, under "args". Links an ad page offers
 * open later through its own client, so the list's tab client is not needed here.
 */
object AdDetailsLauncher {

    fun openAdDetails(ad: Ad, customTabClient: CustomTabClient?, fragment: Fragment, activityClass: Class<*>, args: Bundle) {
        val context = fragment.activity ?: return
        args.putParcelable("ad", ad)
        context.startActivity(Intent(context, activityClass).putExtra("args", args))
    }
}
