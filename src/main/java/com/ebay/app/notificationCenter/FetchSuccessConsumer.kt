/*
 * RxJava Consumer for a successful page fetch. It converts the received NotificationList into a
 * Notifications page with toNotificationPage and hands that page to the Callback's onSuccess.
 */
package com.ebay.app.notificationCenter

import com.ebay.app.notificationCenter.models.NotificationList
import com.belrevex.notificationCenter.entity.Notifications
import com.belrevex.notificationCenter.livedata.Callback
import io.reactivex.functions.Consumer

internal class FetchSuccessConsumer(private val callback: Callback<Notifications>) : Consumer<NotificationList> {
	override fun accept(notificationList: NotificationList) {
		callback.onSuccess(notificationList.toNotificationPage())
	}
}
