/*
 * Firebase test under "sNavBarTest" with only A and B on groups, with no tracking labels.
 * usePtgValue always returns true.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class NavBarAbTest : BaseFirebaseAbTest(
    "sNavBarTest",
    *arrayOf(
        FirebaseTestGroup(FirebaseBucketName.A_ON),
        FirebaseTestGroup(FirebaseBucketName.B_ON)
    )
) {

    val isNavBarEnabled: Boolean
        get() {
            // A new StateUtils is built on every read. Its flag can turn the nav bar on outside
            // group B but cannot turn it off for group B.
            return isGroupB || StateUtils().isUseNavBar
        }

    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean {
        return true
    }

    companion object
}
