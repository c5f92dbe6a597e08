/*
 * Homepage feed variants that use three buckets. Both the "on" and the tracking groups run from A
 * to C, and two of the four base flags are switched on.
 */
package com.ebay.app.abTesting.variants

import com.ebay.app.abTesting.HomepageFeedAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup

class ThreeBucketVariants : BaseTrackingVariants() {
    /**
     * Returns three "on" groups and three tracking groups in place of the base's single OFF group.
     */
    override fun createOffGroups(): Array<FirebaseTestGroup> =
        arrayOf(
            FirebaseTestGroup(FirebaseBucketName.A_ON),
            FirebaseTestGroup(FirebaseBucketName.B_ON),
            FirebaseTestGroup(FirebaseBucketName.C_ON),
            FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "gblandroid_7250_a"),
            FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "gblandroid_7250_b"),
            FirebaseTestGroup(FirebaseBucketName.C_TRACKING, "gblandroid_7250_c")
        )

    /**
     * Enabled for every test; isSponsoredEnabled and isReviewsEnabled keep the base value false.
     */
    override fun isRatingsEnabled(test: HomepageFeedAbTest): Boolean = true

    override fun isBannerEnabled(test: HomepageFeedAbTest): Boolean = true
}
