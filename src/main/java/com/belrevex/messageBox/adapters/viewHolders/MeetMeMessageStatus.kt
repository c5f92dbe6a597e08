package com.belrevex.messageBox.adapters.viewHolders

/**
 * Where a proposal to meet stands.
 */
enum class MeetMeMessageStatus {
    PENDING,
    FAILED,
    DECLINED,
    ACCEPTED,
    PROPOSED
}
