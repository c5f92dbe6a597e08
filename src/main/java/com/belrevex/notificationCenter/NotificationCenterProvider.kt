/*
 * Bundles the application with the eight parts configured in NotificationCenterBuilder, and
 * NotificationCenter keeps this bundle as its provider. As a data class it gets equals, hashCode,
 * toString and copy over all nine values, so copy can make a variant with one part replaced. Every
 * property is read-only once the object is constructed.
 */
package com.belrevex.notificationCenter

import android.app.Application
import com.belrevex.notificationCenter.config.ActionProvider
import com.belrevex.notificationCenter.config.EventHandler
import com.belrevex.notificationCenter.config.NotificationCenterCallbacks
import com.belrevex.notificationCenter.config.NotificationCenterConfig
import com.belrevex.notificationCenter.config.NotificationCenterDataSource
import com.belrevex.notificationCenter.config.NotificationCenterStyle
import com.belrevex.notificationCenter.config.NotificationCenterViewRenderer
import com.belrevex.notificationCenter.config.StatusListener

data class NotificationCenterProvider(
        val application: Application,
        val notificationService: NotificationCenterDataSource,
        val badgeUpdater: StatusListener,
        val notificationCenterStyle: NotificationCenterStyle,
        val viewProvider: NotificationCenterViewRenderer,
        val router: NotificationCenterCallbacks,
        val config: NotificationCenterConfig,
        val actionsService: ActionProvider,
        val analyticsReceiver: EventHandler
)
