/*
 * Tags a push bundle as MARKETING when it holds the trigger key, and otherwise leaves the type to
 * the parent parser.
 */
package com.drarotor.android

import android.os.Bundle
import com.ebay.app.common.push.PushMessageParser

class MarketingPushProvider : PushMessageParser() {

    override fun getMessageType(msg: Bundle): String {
        return when {
            msg.containsKey("")////place your unique trigger key here
                -> "MARKETING"
            else -> super.getMessageType(msg)
        }
    }
}
