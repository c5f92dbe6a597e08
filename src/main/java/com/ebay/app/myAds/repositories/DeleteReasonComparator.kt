package com.ebay.app.myAds.repositories

import java.util.Comparator

/**
 * Places the reason whose idName matches the configured default "other" type at the end of the list.
 */
class DeleteReasonComparator(private val mapper: DeleteReasonMapper): Comparator<DeleteReason> {

    override fun compare(lhs: DeleteReason, rhs: DeleteReason): Int {
        // Reasons other than the default "other" type compare equal, so the stable sort keeps
        // their incoming order.
        if (!lhs.idName.isNullOrEmpty() && lhs.idName == mapper.transformer.appConfig.defaultOtherType) return 1
        if (!rhs.idName.isNullOrEmpty() && rhs.idName == mapper.transformer.appConfig.defaultOtherType) return -1
        return 0  // equality
    }

}
