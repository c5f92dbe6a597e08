/*
 * Holds the result of posting an ad: the ad plus either a failure or paging and retry fields.
 * Because the constructor is private, outcomes can only be built through the companion factories.
 * A failure can produce two intents that share the same failed-post key and tracking tag. One
 * opens NotificationMediatorActivity with the error message and a target screen, and the other
 * starts PostAdService.
 */
package com.ebay.app.postAd.transmission

import android.content.Intent
import com.ebay.app.common.activities.NotificationMediatorActivity
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.postAd.activities.EditAdActivity
import com.ebay.app.postAd.activities.PostActivity
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.intentFor

class PostAdOutcome private constructor(val ad: Ad,
                                        val failure: PostFailure? = null,
                                        val startOffset: Int = 0,
                                        val pageSize: Int = 0,
                                        val isRetry: Boolean = false,
                                        val isNew: Boolean = false,
                                        val isSubmitted: Boolean = false,
                                        val retryCount: Int = 0,
                                        val optionalFlag: Boolean? = null) {

    /**
     * An outcome counts as failed only when it was built by fromFailure, the one factory that
     * supplies a PostFailure.
     */
    fun hasFailure(): Boolean {
        return failure != null
    }

    class PostFailure(private val ad: Ad,
                      val apiError: ApiError,
                      private val key: String) {

        fun createRetryIntent(): Intent {
            val bundle = bundleOf("failedPostErrorMessage" to apiError.message)
            // An ad with an id targets EditAdActivity, and any other ad targets PostActivity. The
            // screen is passed by class name under "activity".
            val name = if (ad.hasId()) EditAdActivity::class.java.name else PostActivity::class.java.name
            return DefaultAppInstance.getInstance().intentFor<NotificationMediatorActivity>(
                "args" to bundle,
                "activity" to name,
                "PushTypeForTracking" to "PostAdCompletion",
                "failedPostKey" to key)
        }

        fun createServiceIntent(): Intent {
            return DefaultAppInstance.getInstance().intentFor<PostAdService>(
                    "failedPostKey" to key,
                    "PushTypeForTracking" to "PostAdCompletion")
        }
    }

    companion object {
        @JvmStatic
        @Suppress("unused")
        fun fromAd(ad: Ad): PostAdOutcome {
            return PostAdOutcome(ad, isNew = true)
        }

        @JvmStatic
        @Suppress("unused")
        fun fromRetry(ad: Ad, retryCount: Int, isNew: Boolean?): PostAdOutcome {
            // isNew is always true for a retry. The caller's nullable isNew is kept separately in
            // optionalFlag.
            return PostAdOutcome(ad, isRetry = true, retryCount = retryCount, isNew = true, optionalFlag = isNew)
        }

        @JvmStatic
        @Suppress("unused")
        fun fromOffset(ad: Ad, pageSize: Int, startOffset: Int): PostAdOutcome {
            // isRetry and isNew stay false here, and retryCount stays 0.
            return PostAdOutcome(ad, startOffset = startOffset, pageSize = pageSize)
        }

        @JvmStatic
        @Suppress("unused")
        fun fromFailure(ad: Ad, error: ApiError, key: String): PostAdOutcome {
            return PostAdOutcome(ad, PostFailure(ad, error, key))
        }
    }
}
