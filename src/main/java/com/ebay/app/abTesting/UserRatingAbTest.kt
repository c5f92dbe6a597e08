/*
 * Declares the Firebase test "sUserRatingTest" with A and B buckets, each having an "on" group and
 * a tracking group. It exposes one group check for callers such as RatingAndReviewsFeature.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

/**
 * The groups are spread from a companion array because superclass constructor arguments are
 * evaluated before the instance exists, so instance members cannot be used here.
 */
class UserRatingAbTest : BaseFirebaseAbTest(
    "sUserRatingTest",
    *testGroups
) {
    fun isReviewGroupB() = isGroupB()

    private companion object {
        // Built once with the companion and shared by every instance.
        private val testGroups = arrayOf(
            FirebaseTestGroup(FirebaseBucketName.A_ON),
            FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "GBLANDROID-7579-A", "gblandroid-7579-a"),
            FirebaseTestGroup(FirebaseBucketName.B_ON),
            FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "GBLANDROID-7579-B", "gblandroid-7579-b")
        )
    }

    /**
     * Returns true for any argument; dfpParamData is ignored.
     */
    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean = true
}
