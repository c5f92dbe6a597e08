/*
 * Base set of homepage feed variant settings that subclasses customise. It supplies two fixed
 * tracking groups, a default single OFF group and four feature flags that are all false unless
 * overridden.
 */
package com.ebay.app.abTesting.variants

import com.ebay.app.abTesting.HomepageFeedAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup

open class BaseTrackingVariants {
    /**
     * Not open, so every subclass gets these same two tracking groups; a new array is built on
     * each call.
     */
    fun createTrackingGroups(): Array<FirebaseTestGroup> =
        arrayOf(
            FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "GBLANDROID_7360_A"),
            FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "GBLANDROID_7360_B")
        )

    /**
     * Default returns only the OFF group; ThreeBucketVariants replaces it.
     */
    open fun createOffGroups(): Array<FirebaseTestGroup> =
        arrayOf(FirebaseTestGroup(FirebaseBucketName.OFF))

    /**
     * The base flags ignore the test argument and return false, so a subclass enables a feature
     * only by overriding its flag.
     */
    open fun isSponsoredEnabled(test: HomepageFeedAbTest): Boolean = false
    open fun isReviewsEnabled(test: HomepageFeedAbTest): Boolean = false
    open fun isRatingsEnabled(test: HomepageFeedAbTest): Boolean = false
    open fun isBannerEnabled(test: HomepageFeedAbTest): Boolean = false
}
