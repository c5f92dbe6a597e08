/*
 * Adds a promote or pay action to a post-ad notification builder. The Ad overload wraps the ad in
 * a PurchaseNotificationIntentBuilder, which supplies the target intent and decides whether a
 * purchase is offered. The builder is changed in place, and it is left untouched when no intent is
 * produced or no purchase is offered.
 */
package com.ebay.app.postAd.transmission

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.ResourceProvider
import com.ebay.app.featurePurchase.PurchaseNotificationIntentBuilder
import com.drarotor.android.beta.R

class PromoteNotificationHelper(private val mResourceRetriever: ResourceProvider = DefaultAppInstance.getInstance())
    : PostAdNotifier{

    override fun showNotification(builder: NotificationCompat.Builder, ad: Ad, notificationRequestCode: Int){
        showNotification(builder, PurchaseNotificationIntentBuilder(ad), notificationRequestCode)
    }

    fun showNotification(builder: NotificationCompat.Builder, promoteAdWrapper: PurchaseNotificationIntentBuilder, notificationRequestCode: Int){
        val promoteAdIntent = promoteAdWrapper.createNotificationIntent(notificationRequestCode) ?: return
        // A payable ad with an offered purchase gets a fee title, a fee text, a big-text style and
        // a resolve action. When a purchase is offered but the ad is not payable, it gets only a
        // subtext and a promote action. A null ad counts as not payable here.
        if(promoteAdWrapper.shouldOfferPurchase() && promoteAdWrapper.ad?.isPayable() ?: false) {
            val notificationAd = promoteAdWrapper.ad!!
            val adTitle: String = notificationAd.title
            builder
                    .setContentTitle(mResourceRetriever.getString(R.string.postAsyncSuccessWithFeeTitle, adTitle))
                    .setContentText(mResourceRetriever.getString(R.string.postAsyncSuccessWithFeeContent, adTitle))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(mResourceRetriever.getString(R.string.postAsyncSuccessWithFeeContent, adTitle)))
                    .addAction(R.drawable.ic_up_arrow,
                            mResourceRetriever.getString(R.string.TapToResolve),
                            createPromotePendingIntent(notificationAd, promoteAdIntent))
        } else if(promoteAdWrapper.shouldOfferPurchase()) {
            builder
                    .setSubText(mResourceRetriever.getString(R.string.ConsiderFaster))
                    .addAction(R.drawable.ic_up_arrow,
                            mResourceRetriever.getString(R.string.Promote),
                            createPromotePendingIntent(promoteAdWrapper.ad!!, promoteAdIntent))
        }
    }

    /**
     * The request code is the hash of the ad id followed by "promote", so each ad gets its own
     * PendingIntent. FLAG_UPDATE_CURRENT refreshes that intent's extras when the same ad notifies
     * again.
     */
    private fun createPromotePendingIntent(notificationAd: Ad, promoteAdIntent: Intent): PendingIntent = PendingIntent.getActivity(
            DefaultAppInstance.getInstance(),
            (notificationAd.id + "promote").hashCode(),
            promoteAdIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)
}
