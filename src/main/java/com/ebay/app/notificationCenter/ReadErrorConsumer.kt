package com.ebay.app.notificationCenter

import com.belrevex.notificationCenter.livedata.Callback2
import io.reactivex.functions.Consumer

internal class ReadErrorConsumer(private val callback: Callback2<Unit>) : Consumer<Throwable> {
	override fun accept(error: Throwable) {
		callback.onError(error)
	}
}
