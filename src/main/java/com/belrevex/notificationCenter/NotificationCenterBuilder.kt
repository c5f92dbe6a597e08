/*
 * Collects the eight configurable parts a NotificationCenterProvider needs and starts each from a
 * default made by its own builder or holder. Callers may reassign any public var field before
 * calling build. build passes the application and the current field values into a new provider.
 * Reassigning a field after build leaves providers already built unchanged.
 */
package com.belrevex.notificationCenter

import android.app.Application
import com.belrevex.notificationCenter.config.ActionProvider
import com.belrevex.notificationCenter.config.ActionProviderHolder
import com.belrevex.notificationCenter.config.ConfigCallbacks
import com.belrevex.notificationCenter.config.EventHandler
import com.belrevex.notificationCenter.config.EventHolder
import com.belrevex.notificationCenter.config.NotificationCenterCallbacks
import com.belrevex.notificationCenter.config.NotificationCenterCallbacksBuilder
import com.belrevex.notificationCenter.config.NotificationCenterConfig
import com.belrevex.notificationCenter.config.NotificationCenterConfigBuilder
import com.belrevex.notificationCenter.config.NotificationCenterDataSource
import com.belrevex.notificationCenter.config.NotificationCenterStyle
import com.belrevex.notificationCenter.config.NotificationCenterStyleBuilder
import com.belrevex.notificationCenter.config.NotificationCenterViewRenderer
import com.belrevex.notificationCenter.config.NotificationCenterViewRendererBuilder
import com.belrevex.notificationCenter.config.StatusHolder
import com.belrevex.notificationCenter.config.StatusListener

class NotificationCenterBuilder(private val application: Application) {
    var notificationService: NotificationCenterDataSource
    var badgeUpdater: StatusListener
    /**
     * Passed to the provider as its notificationCenterStyle property.
     */
    var style: NotificationCenterStyle
    var viewProvider: NotificationCenterViewRenderer
    var router: NotificationCenterCallbacks
    var config: NotificationCenterConfig
    var actionsService: ActionProvider
    var analyticsReceiver: EventHandler

    /**
     * Every field gets a default here, so build works even if the caller sets nothing.
     */
    init {
        notificationService = ConfigCallbacks().createConfig()
        badgeUpdater = StatusHolder().createListener()
        style = NotificationCenterStyleBuilder().build()
        viewProvider = NotificationCenterViewRendererBuilder().build()
        router = NotificationCenterCallbacksBuilder().build()
        config = NotificationCenterConfigBuilder().build()
        actionsService = ActionProviderHolder().createProvider()
        analyticsReceiver = EventHolder().createListener()
    }

    /**
     * Arguments are positional and must follow the provider's parameter order. All nine types
     * differ, so swapping two arguments fails to compile.
     */
    fun build(): NotificationCenterProvider {
        return NotificationCenterProvider(
                application, notificationService, badgeUpdater, style, viewProvider, router, config, actionsService, analyticsReceiver
        )
    }
}
