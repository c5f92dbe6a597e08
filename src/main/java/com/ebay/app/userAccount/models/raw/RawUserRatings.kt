/*
 * Every value is nullable; PapiUserRatingsMapper turns a missing average into 0 and a missing
 * ratingCounts or total into 0.
 */
package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.SerializedName

/**
 * Gson model of PAPI `users/{id}/ratings`.
 */
class RawUserRatings {
    @SerializedName("displayName")
    var displayName: String? = null

    @SerializedName("averageRating")
    var averageRating: Float? = null

    @SerializedName("ratingCounts")
    var ratingCounts: RawRatingCounts? = null

    class RawRatingCounts {
        @SerializedName("total")
        var total: Int? = null
    }
}
