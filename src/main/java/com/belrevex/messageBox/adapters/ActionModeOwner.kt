/*
 * Lets the selection logic ask its host to start an action mode.
 */
package com.belrevex.messageBox.adapters

interface ActionModeOwner {

    fun requestActionMode()
}
