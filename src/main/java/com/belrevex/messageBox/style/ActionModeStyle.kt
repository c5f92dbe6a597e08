package com.belrevex.messageBox.style

import androidx.annotation.DrawableRes

/**
 * How the conversation list looks while conversations are selected: the delete icon.
 */
data class ActionModeStyle(@DrawableRes val deleteIcon: Int)
