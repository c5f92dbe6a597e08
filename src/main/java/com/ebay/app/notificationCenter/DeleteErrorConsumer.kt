/*
 * RxJava error Consumer that passes a failed deletion's Throwable unchanged to the wrapped
 * Callback's onError.
 */
package com.ebay.app.notificationCenter

import com.belrevex.notificationCenter.livedata.Callback
import io.reactivex.functions.Consumer

internal class DeleteErrorConsumer(private val callback: Callback<Unit>) : Consumer<Throwable> {
	override fun accept(error: Throwable) {
		callback.onError(error)
	}
}
