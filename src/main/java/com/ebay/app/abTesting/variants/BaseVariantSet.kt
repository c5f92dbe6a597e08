/*
 * Default variant set for GlobalDominantCategoryAbTest, giving its Firebase groups, its group-B
 * rule and a sponsored-placement exclusion check. DisabledVariants overrides all three.
 */
package com.ebay.app.abTesting.variants

import com.ebay.app.abTesting.GlobalDominantCategoryAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.abTesting.firebase.FirebaseTestId
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

open class BaseVariantSet {
    /**
     * Always empty, so the base usesExcludedPlacement returns false for every placement: for a
     * placement P, emptyList().contains(P) is false.
     */
    private fun excludedPlacements(): List<SponsoredAdPlacement> = emptyList()

    /**
     * A getter with no backing field, so each read builds a fresh array of two "on" groups and two
     * tracking groups with ids H and I.
     */
    open val testGroups: Array<FirebaseTestGroup>
        get() = arrayOf(
            FirebaseTestGroup(FirebaseBucketName.A_ON),
            FirebaseTestGroup(FirebaseBucketName.B_ON),
            FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "GBLANDROID-5614-a", "gblandroid-5614-a", firebaseTestId = FirebaseTestId.H),
            FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "GBLANDROID-5614-b", "gblandroid-5614-b", firebaseTestId = FirebaseTestId.I)
        )

    /**
     * Passes the group-B decision straight to the test itself.
     */
    open fun isTestGroupB(test: GlobalDominantCategoryAbTest): Boolean = test.isGroupB()
    open fun usesExcludedPlacement(dfpParamData: SponsoredAdParams) = excludedPlacements().contains(dfpParamData.placement)
}
