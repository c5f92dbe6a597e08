/*
 * Once the login dialog is dismissed, sends the user to the activity named in the "activity"
 * extra, with all extras copied. A chat target may become a contact-poster screen, a my-ads
 * details target waits for the my-ads list through RedirectAdListener, and a home target clears
 * the stack above it. With no target, any calling activity gets RESULT_OK.
 */
package com.ebay.app.userAccount.redirect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ebay.app.cache.sync.AdRepository
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.contactPoster.ContactPosterIntents
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity
import com.ebay.app.myAds.repositories.MyAdsRepository
import com.ebay.app.userAccount.UserManager
import com.ebay.app.userAccount.login.fragments.LoginFragment
import com.ebay.app.watchlist.migration.WatchlistMigration
import com.ebay.app.watchlist2.WatchlistManager
import com.belrevex.messageBox.models.ConversationAd

abstract class AccountRedirectActivity : BaseDrawerActivity(), LoginFragment.LoginFragmentListener {
    /**
     * Wraps the watchlist's cached ads for migration; after login, any locally stored ads are
     * attached to this activity in onRequestDismiss.
     */
    private val adCache = WatchlistManager.getInstance().cachedAds.run {
        WatchlistMigration(this)
    }
    /**
     * Internal so RedirectAdListener can unregister it; it shows and hides the blocking progress
     * bar while the list loads.
     */
    internal val networkListener = ProgressNetworkListener(this)
    /**
     * Set only while a my-ads redirect is pending; RedirectAdListener sets it back to null once it
     * fires.
     */
    var adListener: AdRepository.AdRepositoryListener? = null

    override fun onRequestDismiss() {
        if (UserManager.getInstance().isLoggedIn() && adCache.hasLocalAds()) {
            adCache.attach(this)
        }
        redirectToTarget()
    }

    /**
     * Both listeners are registered before getAds, so that the first progress or delivery callback
     * reaches them. The intent is started only when the list arrives, or with an empty list on
     * error.
     */
    private fun startRedirect(intent: Intent) {
        adListener = RedirectAdListener(this, intent)
        MyAdsRepository.getInstance().addNetworkStatusListener(networkListener)
        MyAdsRepository.getInstance().addAdUpdatedListener(adListener)
        MyAdsRepository.getInstance().getAds(false, false)
    }

    open fun redirectToTarget() {
        var targetIntent: Intent
        val className: String? = intent.getStringExtra("activity")

        if (className != null) {
            targetIntent = Intent()
            if (intent.extras != null) {
                targetIntent.putExtras(intent.extras!!)
            }
            val targetClassName = CoreApplication.getInstance()
            targetIntent.setClassName(targetClassName, className)

            if (MessageBoxSdkChatActivity::class.java.name == className) {
                // Check to see if this intent contains the listing to navigate to after login
                val args: Bundle = intent.getBundleExtra("args") ?: Bundle()
                if (UserManager.getInstance().isLoggedIn()) {
                    val ad: Ad? = args.getParcelable("ad")
                    val conversationAd: ConversationAd? = args.getParcelable("conversation_ad")
                    val conversationId = args.getString("conversation_id")

                    // Checked in order: an ad switches to the contact-poster intent, a
                    // conversation ad or conversation id keeps the chat intent, and with none of
                    // them the screen finishes without navigating.
                    when {
                        (ad != null) -> {
                            targetIntent = ContactPosterIntents().getContactIntent(ad)
                        }
                        (conversationAd != null) -> {
                            // the chat target intent is kept
                        }
                        (conversationId != null) -> {
                            // the chat target intent is kept
                        }
                        else -> {
                            finish()
                            return
                        }
                    }
                }

                if (callingActivity != null) {
                    setResult(Activity.RESULT_OK, intent)
                }
            } else if (MyAdsAdDetailsActivity::class.java.name == className) {
                startRedirect(targetIntent)
                return
            } else if (HomeActivity::class.java.name == className) {
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            startActivity(targetIntent)
        } else if (callingActivity != null) {
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }
}
