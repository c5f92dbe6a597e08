/*
 * Holds a canned text with its display order; identifier defaults to createLocalId.
 */
package com.belrevex.messageBox.models

import com.belrevex.messageBox.utils.LocalMessageUtils

data class CannedMessage(
    val identifier: String = LocalMessageUtils.createLocalId(),
    val order: Int = 0,
    val text: String = ""
)
