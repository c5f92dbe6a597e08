/*
 * Converts a raw delete-reason list into DeleteAdRequest items, moving the configured default
 * "other" reason to the end. It returns an empty list when no raw reasons are present.
 */
package com.ebay.app.myAds.repositories

import com.ebay.app.deletead.model.DeleteAdRequest
import io.reactivex.functions.Function

class DeleteReasonMapper(val transformer: DeleteReasonTransformer) : Function<DeleteReasonList, List<DeleteAdRequest>> {

    override fun apply(deletedReasons: DeleteReasonList): List<DeleteAdRequest> {
        deletedReasons.mRawDeleteReasons?.let {
            return it.sortedWith(DeleteReasonComparator(this)).map { reason ->
                DeleteAdRequest(reason.idName, reason.localizedName)
            }
        }
        return listOf()
    }
}
