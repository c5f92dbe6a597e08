package com.ebay.app.messageBox.utils

import android.text.TextUtils
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.messageBox.models.MBChatMessage

/**
 * Utility to apply filters to the message text
 */
object MessageTextFilter {

    private val httpUrlRegex: String
    private val senderLinkRegex: String
    private val truncatedRegex: String

    /**
     * Built once, on first use of the object. Later changes to the server host or default message
     * are not seen. The host is inserted unescaped, so its dots match any character.
     */
    init {
        val instance = AppSettings.getInstance()
        // matches http and https links to the server host
        httpUrlRegex = "http[s]?://" + instance.getServerEndpoint().getHost()

        val messageBoxConfig = DefaultAppConfig.getInstance().getMessageBoxConfig()
        val defaultMessage = messageBoxConfig.getDefaultMessage()

        // default message followed by a link to the server
        senderLinkRegex = (defaultMessage + "[\\s]*:[\\s]*" + httpUrlRegex + ".*"
                + "[\\n]*.*")

        // Automatic truncation messages (with ...)
        truncatedRegex = defaultMessage + ".*\\.\\.\\..*"
    }

    fun matchesTruncation(text: String?): Boolean {
        if (text == null || TextUtils.isEmpty(text)) {
            return false
        }
        // matches() needs the whole text to match, and a dot does not cross line breaks.
        if (senderLinkRegex.toRegex().matches(text)
                || truncatedRegex.toRegex().matches(text)) {
            text.replace("\n", "")
            return true
        }
        return false
    }

    /**
     * Tells whether a [MBChatMessage] is an automatically truncated message
     *
     * @param message the chat message
     * @return true when message truncated, false otherwise
     */
    /** A photo sent in the chat arrives as its label, a colon and the address of the picture, and nothing else. */
    object PhotoMessageDetector {
        private val photoMessage = Regex("^[^:\\s]+:\\s*https?://\\S+$")

        @JvmStatic
        fun isPhotoMessage(text: String?): Boolean = text != null && photoMessage.matches(text.trim())
    }

    fun isTruncated(message: MBChatMessage): Boolean {
        return matchesTruncation(message.message)
    }

    /**
     * When the [MBChatMessage] has an URL, extract from the url from the message
     *
     * @param message the chat message
     * @return String containing the URL or empty string when none found
     */
    fun extractLink(message: MBChatMessage): String {
        val text = message.message
        if (TextUtils.isEmpty(text)) {
            return ""
        }
        // Everything from the first "http" to the end is taken. It is returned only if that tail
        // starts with the server URL and holds no line break, otherwise the result is empty.
        val idx = text!!.indexOf("http")

        if (idx >= 0) {
            val url = text.substring(idx)
            val result = (httpUrlRegex + ".*").toRegex().matches(url)
            if (result) {
                return url
            }
        }
        return ""
    }
}
