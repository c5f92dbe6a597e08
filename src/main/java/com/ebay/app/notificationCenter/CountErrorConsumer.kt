/*
 * RxJava error Consumer that passes any Throwable unchanged to the wrapped Callback's onError,
 * used for the new-count reset request.
 */
package com.ebay.app.notificationCenter

import com.belrevex.notificationCenter.livedata.Callback
import io.reactivex.functions.Consumer

internal class CountErrorConsumer(private val callback: Callback<Unit>) : Consumer<Throwable> {
	override fun accept(error: Throwable) {
		callback.onError(error)
	}
}
