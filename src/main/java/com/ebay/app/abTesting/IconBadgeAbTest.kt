/*
 * Firebase test under "sIconBadgeAbTest" whose tracking groups pass the same string three times
 * each. groupSuffix turns group membership into a string suffix. usePtgValue always returns true,
 * so getUsablePtgs includes this test's ptg whenever it is not blank.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class IconBadgeAbTest : BaseFirebaseAbTest(
    "sIconBadgeAbTest",
    *arrayOf(
        FirebaseTestGroup(FirebaseBucketName.A_ON),
        FirebaseTestGroup(FirebaseBucketName.B_ON),
        FirebaseTestGroup(
            FirebaseBucketName.A_TRACKING,
            "6749-IconBadge_a",
            "6749-IconBadge_a",
            "6749-IconBadge_a"
        ),
        FirebaseTestGroup(
            FirebaseBucketName.B_TRACKING,
            "6749-IconBadge_b",
            "6749-IconBadge_b",
            "6749-IconBadge_b"
        )
    )
) {

    val isInGroupB: Boolean
        get() = isGroupB

    /**
     * Group A is checked first, so if both flags were true the result would be "_a". A user in
     * neither group gets "".
     */
    val groupSuffix: String
        get() = if (isGroupA) {
            "_a"
        } else if (isGroupB) {
            "_b"
        } else {
            ""
        }

    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean {
        return true
    }

    companion object
}
