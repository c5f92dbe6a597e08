/*
 * Holds the browse header test under the remote key sBrowseHeaderTest, with buckets A_ON and B_ON;
 * any other bucket value leaves isEnabled false.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

/**
 * The browse screen header test, on in bucket B.
 */
class BrowseHeaderAbTest : BaseFirebaseAbTest(
    "sBrowseHeaderTest",
    FirebaseTestGroup(FirebaseBucketName.A_ON),
    FirebaseTestGroup(FirebaseBucketName.B_ON)
) {
    fun isEnabled(): Boolean = isGroupB

    /**
     * Answers false for every request, whatever the params hold.
     */
    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean = false
}
