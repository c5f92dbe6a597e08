/*
 * Clears the two shared-preference files that held failed text and image messages, with
 * clearAllFailedMessages as the only public entry point.
 */
package com.belrevex.messageBox.repositories.database

import android.content.Context
import android.content.SharedPreferences
import com.belrevex.messageBox.MessageBox

class LegacyMessagePreferences {
    private fun clearFailedImageMessages() {
        clearPreferences("failed_messages_image")
    }

    private fun clearFailedTextMessages() {
        clearPreferences("failed_messages_text")
    }

    fun clearAllFailedMessages() {
        clearFailedTextMessages()
        clearFailedImageMessages()
    }

    /**
     * The application is read from MessageBox.instance at each call, so that instance must be set
     * up first.
     */
    private fun getPreferences(prefsName: String): SharedPreferences =
        MessageBox.instance.messageBoxProvider.application
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    private fun clearPreferences(prefsName: String) {
        getPreferences(prefsName).edit().clear().apply()
    }
}
