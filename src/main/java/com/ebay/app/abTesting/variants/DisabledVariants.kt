/*
 * Variant set that reduces the test to a single OFF group. It treats every user as group B and
 * never reports an excluded placement.
 */
package com.ebay.app.abTesting.variants

import com.ebay.app.abTesting.GlobalDominantCategoryAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class DisabledVariants : BaseVariantSet() {
    override val testGroups get() = arrayOf(FirebaseTestGroup(FirebaseBucketName.OFF))

    /**
     * Returns true without asking the test, so group-B behaviour applies to everyone.
     */
    override fun isTestGroupB(test: GlobalDominantCategoryAbTest) = true

    /**
     * Always false.
     */
    override fun usesExcludedPlacement(dfpParamData: SponsoredAdParams) = false
}
