/*
 * Declares the Firebase test "sTitleLengthTest" with two "on" buckets and two tracking buckets, A
 * and B. No group helpers are added beyond those inherited.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class TitleLengthAbTest : BaseFirebaseAbTest(
        "sTitleLengthTest",
        FirebaseTestGroup(FirebaseBucketName.A_ON),
        FirebaseTestGroup(FirebaseBucketName.B_ON),
        FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "GBLANDROID-8237-a"),
        FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "GBLANDROID-8237-b")
) {

    /**
     * Returns false whatever dfpParamData holds, unlike LoginSplashAbTest, which returns true.
     */
    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean = false
}
