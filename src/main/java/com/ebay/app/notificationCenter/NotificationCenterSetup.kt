/*
 * Configures and starts the notification center library from the Application. initialize fills a
 * NotificationCenterBuilder through private extension functions, each supplying one piece:
 * behavior config, data service, styles, empty-state view, navigation, badge updates and
 * analytics. It then builds the result and passes it to NotificationCenter.initialize. The data
 * service maps each library request to an ApiServiceImpl call and subscribes with the small
 * Consumer and Action classes, which turn RxJava results into the library's Callback. Badge status
 * is forwarded to NotificationCenterRepository, and library events become analytics page views or
 * events.
 */
package com.ebay.app.notificationCenter

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import com.ebay.app.common.activities.UniversalDeepLinkActivity
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.notificationCenter.activities.WelcomeNotificationActivity
import com.ebay.app.notificationCenter.repositories.NotificationCenterRepository
import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.NotificationCenterBuilder
import com.belrevex.notificationCenter.config.ConfigCallbacks
import com.belrevex.notificationCenter.config.EventHolder
import com.belrevex.notificationCenter.config.NotificationCenterCallbacksBuilder
import com.belrevex.notificationCenter.config.NotificationCenterConfigBuilder
import com.belrevex.notificationCenter.config.NotificationCenterStyleBuilder
import com.belrevex.notificationCenter.config.NotificationCenterViewRendererBuilder
import com.belrevex.notificationCenter.config.NotificationCenterWelcomeNotificationStyleBuilder
import com.belrevex.notificationCenter.config.NotificationStyleBuilder
import com.belrevex.notificationCenter.config.StatusHolder
import com.belrevex.notificationCenter.entity.DateLocation
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.entity.Notifications
import com.belrevex.notificationCenter.livedata.Callback
import com.drarotor.android.beta.R
import io.reactivex.android.schedulers.AndroidSchedulers

class NotificationCenterSetup {

    companion object {

        @JvmStatic
        fun initialize(application: Application) {
            NotificationCenter.initialize(
                NotificationCenterBuilder(application).apply {
                    config = setUpConfig()
                    notificationService = setUpNotificationService()
                    style = setUpStyle()
                    viewProvider = setUpViewProvider()
                    router = setUpRouter()
                    badgeUpdater = setUpBadgeUpdater()
                    analyticsReceiver = setUpAnalyticsReceiver()
                }.build())
        }

        private fun NotificationCenterBuilder.setUpNotificationService() =
            ConfigCallbacks().apply {
                // One API instance is captured by all four handler lambdas below.
                val api = ApiServiceImpl.getInstance()
                // Every page request asks for 10 notifications.
                limitSupplier = { 10 }
                // Fetch results are moved to the Android main thread before FetchSuccessConsumer
                // or FetchErrorConsumer runs, so the library's callback receives the page there;
                // pageToken is passed through as given, including null.
                pageLoader = { pageToken: String?, limit: Int, callback: Callback<Notifications> ->
                    api
                        .getNotifications(limit, pageToken)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FetchSuccessConsumer(callback), FetchErrorConsumer(callback))
                }

                // The deletion, mark-as-read and count-reset calls have no observeOn, so their
                // callbacks run on whatever thread the API's completable finishes on.
                notificationHandler = { notification: Notification, callback: Callback<Unit> ->
                    api
                        .deleteNotification(notification.id)
                        .subscribe(DeleteCompleteAction(callback), DeleteErrorConsumer(callback))
                }

                // updateHandler is mapped to readNotification, so the only update sent for a
                // notification is marking it read by its id.
                updateHandler = { notification: Notification, callback: Callback<Unit> ->
                    api
                        .readNotification(notification.id)
                        .subscribe(ReadCompleteAction(callback), ReadErrorConsumer(callback))
                }

                // lastNotificationId from the library is passed unchanged to
                // resetNewNotificationCount.
                refreshHandler = { lastNotificationId: String, callback: Callback<Unit> ->
                    api
                        .resetNewNotificationCount(lastNotificationId)
                        .subscribe(CountCompleteAction(callback), CountErrorConsumer(callback))
                }
            }.createConfig()

        private fun NotificationCenterBuilder.setUpBadgeUpdater() =
            StatusHolder().apply {
                // Status updates are handed to the NotificationCenterRepository singleton instead
                // of touching any view directly.
                statusCallback = { status ->
                    NotificationCenterRepository.getInstance().publishStatus(status)
                }
            }.createListener()

        private fun NotificationCenterBuilder.setUpViewProvider() =
            NotificationCenterViewRendererBuilder().apply {
                // Inflates the empty-state layout with attachToRoot set to true, so it is added to
                // the supplied container at once and inflate returns the container itself.
                renderAction = { container ->
                    LayoutInflater.from(container.context).inflate(R.layout.notification_center_empty_view, container, true)
                }
            }.build()

        private fun NotificationCenterBuilder.setUpStyle() =
            NotificationCenterStyleBuilder().apply {
                notificationStyle = NotificationStyleBuilder().apply {
                    setTitleStyle(R.style.NotificationCenterTitle)
                    setBodyStyle(R.style.NotificationCenterBody)
                    setSubtitleStyle(R.style.NotificationCenterDate)
                    setLayoutStyle(R.style.NotificationCenterLayout)
                    setUnreadBadgeDrawable(R.drawable.badge)
                    setPlaceholderDrawable(R.drawable.ic_notification_center_placeholder)
                }.build()

                welcomeNotificationStyle = NotificationCenterWelcomeNotificationStyleBuilder().apply {
                    setLogo(R.drawable.welcome_notification_logo)
                    setPreview(R.drawable.welcome_notification_preview)
                }.build()
            }.build()

        private fun NotificationCenterBuilder.setUpRouter() =
            NotificationCenterCallbacksBuilder().apply {
                // A notification with no destinationUrl does nothing on tap; otherwise its URL is
                // parsed and opened through UniversalDeepLinkActivity as the Intent's data.
                notificationAction = { context, notification ->
                    val uriString = notification.destinationUrl
                    uriString?.let {
                        val uri: Uri? = Uri.parse(it)
                        uri?.let {
                            context.startActivity(Intent(context, UniversalDeepLinkActivity::class.java).setData(uri))
                        }
                    }
                }

                // Tapping the welcome notification opens WelcomeNotificationActivity.
                welcomeAction = { context ->
                    WelcomeNotificationActivity.start(context)
                }
            }.build()

        private fun NotificationCenterBuilder.setUpAnalyticsReceiver() =
            EventHolder().apply {
                // Only three event types produce analytics, each through a fresh AnalyticsBuilder.
                // ScreenEvent sends a NotificationCenter page view, DismissEvent sends
                // readWelcomeNotification, and ReadEvent sends readNotification labeled with the
                // notification id; any other event is ignored.
                eventCallback = { event ->
                    if (event is NotificationEvent.ScreenEvent) {
                        AnalyticsBuilder().sendPageView("NotificationCenter")
                    } else {
                        if (event is NotificationEvent.DismissEvent) {
                            AnalyticsBuilder().apply {
                                withCategory("NotificationCenter")
                                sendEvent("readWelcomeNotification")
                            }
                        } else {
                            if (event is NotificationEvent.ReadEvent) {
                                AnalyticsBuilder().apply {
                                    withCategory("NotificationCenter")
                                    withLabel(event.notification.id)
                                    sendEvent("readNotification")
                                }
                            }
                        }
                    }
                }
            }.createListener()

        private fun NotificationCenterBuilder.setUpConfig() =
            NotificationCenterConfigBuilder().apply {
                setDateLocation(DateLocation.END)
                setSupportActions(false)
                // Showing the welcome notification is what the welcomeAction route and the welcome
                // style set up above are used for.
                setShowWelcomeNotification(true)
                // Notifications can be swiped or long-pressed into a selection and deleted.
                setDeletionEnabled(true)
            }.build()
    }

}
