package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

/**
 * How many AdSense ads the ad page asks for: one, two in bucket B, three in bucket C.
 */
class VipLoadAbTest : BaseFirebaseAbTest(
    "sVipLoadTest",
    FirebaseTestGroup(FirebaseBucketName.A_ON),
    FirebaseTestGroup(FirebaseBucketName.B_ON),
    FirebaseTestGroup(FirebaseBucketName.C_ON)
) {
    val variant: Int
        get() = when {
            isGroupB -> 2
            isGroupC -> 3
            else -> 1
        }

    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean = false
}
