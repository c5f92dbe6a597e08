/*
 * RxJava error Consumer for the notification page fetch: the Throwable goes unchanged to onError
 * of the Callback that is waiting for a Notifications page.
 */
package com.ebay.app.notificationCenter

import com.belrevex.notificationCenter.entity.Notifications
import com.belrevex.notificationCenter.livedata.Callback
import io.reactivex.functions.Consumer

internal class FetchErrorConsumer(private val callback: Callback<Notifications>) : Consumer<Throwable> {
	override fun accept(error: Throwable) {
		callback.onError(error)
	}
}
