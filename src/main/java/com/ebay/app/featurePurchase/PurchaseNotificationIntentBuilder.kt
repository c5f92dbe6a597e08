/*
 * Builds the click intent for a post-ad notification that offers features for an ad.
 * shouldOfferPurchase decides whether to offer at all. createNotificationIntent restores the order
 * saved in shared preferences, or starts a new one. It then asks the configured payment provider
 * for a purchase intent and, by default, wraps that target in a NotificationMediatorActivity
 * intent with tracking extras.
 */
package com.ebay.app.featurePurchase

import android.content.Context
import android.content.Intent
import com.ebay.app.common.activities.NotificationMediatorActivity
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.featurePurchase.flow.PurchaseFlowHandler
import com.ebay.app.featurePurchase.models.PurchasableItemOrder
import com.ebay.app.myAds.activities.MyAdsActivity
import com.ebay.app.userAccount.UserManager
import com.google.gson.Gson
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.intentFor

/**
 * Build a notification intent for showing when an ad has been posted and a user has the opportunity
 * to purchase an item for that ad. The intent should be used as the click result for a notification.
 */
class PurchaseNotificationIntentBuilder(val ad: Ad?,
                                        private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance(),
                                        private val userManager: UserManager = UserManager.getInstance()) {

    /**
     * True only for a non-null ad with the Adobe flag on and a logged-in user, and then only if
     * the ad is active, the ad is payable or config supports purchases.
     */
    fun shouldOfferPurchase(): Boolean {
        return ad != null && appConfig.isAdobeCmEnabled && userManager.isLoggedIn
                && (ad.isActive || ad.isPayable || appConfig.isPurchaseSupported)
    }

    fun createNotificationIntent(notificationId: Int, useMediator: Boolean = true): Intent? {
        // With a null ad there is nothing to build, so the method returns null.
        if (ad != null) {
            val order = loadStoredOrder(ad)
            val params = bundleOf("feature_order" to order)

            val flowHandler: PurchaseFlowHandler? = appConfig.createPaymentProvider(DefaultAppInstance.getInstance())
            val notificationIntent = flowHandler?.createIntent(order)

            if (useMediator) {
                val trampolineActivityClassName =
                        if (ad.hasId() && notificationIntent?.component != null) {
                            notificationIntent.component?.className
                        } else {
                            MyAdsActivity::class.java.name
                        }

                val gaEventCategory = if (ad.hasId()) "OrderOptions" else "MyAds"

                return DefaultAppInstance.getInstance().intentFor<NotificationMediatorActivity>(
                        "args" to params,
                        "activity" to trampolineActivityClassName,
                        "notificationId" to notificationId,
                        "gaEventName" to "PostAdSuccessNotificationOpen",
                        "gaEventCategory" to gaEventCategory,
                        "gaMyAd" to ad.id,
                        "PushTypeForTracking" to "PostAdCompletion"
                )
            }

            // Without the mediator this is the provider's intent as is, or null when no provider
            // was created.
            return notificationIntent
        }

        return null
    }

    private fun loadStoredOrder(ad: Ad): PurchasableItemOrder {
        // A missing value reads as an empty string, which parseStoredOrder turns into a new order.
        val orderString = DefaultAppInstance.getInstance().getSharedPreferences(
                "PostAdPrefs", Context.MODE_PRIVATE)
                .getString("PostPurchaseItemOrder", "") ?: ""
        return parseStoredOrder(orderString, ad)
    }

    private fun parseStoredOrder(orderString: String, ad: Ad): PurchasableItemOrder {
        // A parse failure becomes null instead of throwing. A parsed order also gets a listing
        // type added for this ad.
        val order = try {
            Gson().fromJson<PurchasableItemOrder>(orderString, PurchasableItemOrderTypeToken().type)
        } catch (e: Exception) {
            null
        }?.apply {
            addListingTypeToOrder(ad.id, null)
        }

        // Fallback when nothing was parsed: a new POST_AD order for the ad.
        return order ?: PurchasableItemOrder(ad.id, FeatureConstants.SellingPoint.POST_AD)
    }
}
