/*
 * Declares the Firebase-backed test "sLoginSplashScreen" with three plain "on" buckets (A, B, C)
 * and three tracking buckets. Each tracking bucket carries two extra strings and its own
 * FirebaseTestId (H, I, J). Group checks come from BaseFirebaseAbTest; this class only combines
 * them.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.abTesting.firebase.FirebaseTestId
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class LoginSplashAbTest : BaseFirebaseAbTest(
    "sLoginSplashScreen",
    FirebaseTestGroup(FirebaseBucketName.A_ON),
    FirebaseTestGroup(FirebaseBucketName.B_ON),
    FirebaseTestGroup(FirebaseBucketName.C_ON),
    FirebaseTestGroup(
        FirebaseBucketName.A_TRACKING,
        "GBLANDROID-8603-A",
        "GBLANDROID-8603-A",
        firebaseTestId = FirebaseTestId.H
    ),
    FirebaseTestGroup(
        FirebaseBucketName.B_TRACKING,
        "GBLANDROID-8603-B",
        "GBLANDROID-8603-B",
        firebaseTestId = FirebaseTestId.I
    ),
    FirebaseTestGroup(
        FirebaseBucketName.C_TRACKING,
        "GBLANDROID-8603-C",
        "GBLANDROID-8603-C",
        firebaseTestId = FirebaseTestId.J
    )
) {
    fun isBucketB() = isGroupB()
    /**
     * Evaluates isGroupA first, so isInAnyTestGroup is only called when the user is not in group
     * A; the result is true only if both conditions hold.
     */
    fun isEligibleOutsideGroupA() = !isGroupA() && isInAnyTestGroup()

    /**
     * Returns true for every SponsoredAdParams; the argument is never read.
     */
    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean = true
}
