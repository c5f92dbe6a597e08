package com.ebay.app.userAccount.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.UserRatings
import com.ebay.app.userAccount.models.raw.RawUserRatings
import io.reactivex.functions.Function

/**
 * Maps PAPI ratings to UserRatings, turning a missing average into 0 and a missing total into 0;
 * as an RxJava Function it can be passed straight to map.
 */
class PapiUserRatingsMapper : ModelMapper<UserRatings, RawUserRatings>, Function<RawUserRatings, UserRatings> {
    override fun mapFromRaw(raw: RawUserRatings?): UserRatings {
        return UserRatings(
                raw?.displayName,
                raw?.averageRating ?: 0f,
                UserRatings.RatingCounts(raw?.ratingCounts?.total ?: 0)
        )
    }

    override fun apply(raw: RawUserRatings): UserRatings = mapFromRaw(raw)
}
