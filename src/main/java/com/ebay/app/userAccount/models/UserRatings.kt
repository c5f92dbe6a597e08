package com.ebay.app.userAccount.models

/**
 * A seller's ratings (PAPI `users/{id}/ratings`): the average and how many ratings it rests on.
 */
data class UserRatings(
        val displayName: String?,
        val averageRating: Float,
        val ratingCounts: RatingCounts
) {
    data class RatingCounts(val total: Int)
}
