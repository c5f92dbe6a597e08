/*
 * Reads a push bundle's message type from the "Type" key, falling back to "type", otherwise
 * returning an empty string.
 */
package com.ebay.app.common.push

import android.os.Bundle

open class PushMessageParser {
    open fun getMessageType(msg : Bundle) : String{
        var messageType  = msg.get("Type")?.toString()
        if (messageType == null) {
            messageType = msg.get("type")?.toString()
        }
        return messageType ?: ""
    }
}
