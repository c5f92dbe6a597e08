package com.ebay.app.notificationCenter.models

/**
 * The body that marks a notification as read.
 */
data class MarkAsReadBody(val read: Boolean = true)
