/*
 * Receives the callback that a ProfileImageHolder fires when its profile image is clicked, at most
 * once per second.
 */
package com.belrevex.messageBox.adapters.viewHolders

interface ProfileImageActions {
    fun onProfileClick()
}
