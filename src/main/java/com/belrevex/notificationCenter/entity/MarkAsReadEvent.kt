package com.belrevex.notificationCenter.entity

import com.belrevex.notificationCenter.livedata.Callback

/**
 * Marks every notification up to the one with this id as no longer new.
 */
data class MarkAsReadEvent(val id: String, val callback: Callback<Unit>)
