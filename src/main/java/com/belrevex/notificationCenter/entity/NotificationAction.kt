package com.belrevex.notificationCenter.entity

import android.content.Context

/**
 * An entry of a notification's menu.
 */
class NotificationAction(val title: String, private val action: (Context) -> Unit) {
    fun perform(context: Context) = action(context)
}
