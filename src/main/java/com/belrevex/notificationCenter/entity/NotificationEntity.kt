package com.belrevex.notificationCenter.entity

/**
 * A row of the notification list.
 */
interface NotificationEntity
