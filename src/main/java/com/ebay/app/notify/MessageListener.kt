/*
 * Declares a callback that receives one message as a raw JSON string.
 */
package com.ebay.app.notify

interface MessageListener {
    fun onMessage(messageJson: String)
}
