/*
 * Defines list and Single aliases for delete reasons. It wraps a reason-list Single with a mapper
 * that reads this transformer's app config while sorting.
 */
package com.ebay.app.myAds.repositories

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.deletead.model.DeleteAdRequest
import io.reactivex.Single

typealias AdDeletedReason = List<DeleteAdRequest>

typealias AdDeletedReasonRX = Single<AdDeletedReason>

class DeleteReasonTransformer(val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance()) {

    fun transformReasons(adDeleteReasonsRX: Single<DeleteReasonList>): AdDeletedReasonRX {
        return adDeleteReasonsRX.map(DeleteReasonMapper(this))
    }

}
