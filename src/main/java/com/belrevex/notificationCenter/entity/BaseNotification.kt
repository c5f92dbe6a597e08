package com.belrevex.notificationCenter.entity

/**
 * An item of the notification centre: a notification or the welcome notification's state.
 */
interface BaseNotification
