package com.belrevex.messageBox.meetme.hub

/**
 * The time of a proposal built from the picked date and time, or Invalid when one is missing.
 */
sealed class BuildResult {
    data class Success(val timeInMillis: Long) : BuildResult()
    object Invalid : BuildResult()
}
