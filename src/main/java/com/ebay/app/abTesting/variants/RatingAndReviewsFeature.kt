/*
 * Feature toggle that is on exactly when the injected UserRatingAbTest reports review group B; by
 * default it constructs its own test.
 */
package com.ebay.app.abTesting.variants

import com.ebay.app.abTesting.UserRatingAbTest
import com.ebay.app.common.config.FeatureToggle

class RatingAndReviewsFeature (private val ratingAndReviewsAbTest: UserRatingAbTest = UserRatingAbTest()) : FeatureToggle {
    override fun isEnabled() = ratingAndReviewsAbTest.isReviewGroupB()
}
