/*
 * Holds the quick reply test under the remote key sQuickReplyTest, with buckets A_ON and B_ON; any
 * other bucket value leaves isEnabled false.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

/**
 * Canned quick replies in chat, on in bucket B.
 */
class QuickReplyAbTest : BaseFirebaseAbTest(
    "sQuickReplyTest",
    FirebaseTestGroup(FirebaseBucketName.A_ON),
    FirebaseTestGroup(FirebaseBucketName.B_ON)
) {
    val isEnabled: Boolean
        get() = isGroupB

    /**
     * Answers false for every request, whatever the params hold.
     */
    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean = false
}
