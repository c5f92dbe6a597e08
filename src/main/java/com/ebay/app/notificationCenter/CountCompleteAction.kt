package com.ebay.app.notificationCenter

import com.belrevex.notificationCenter.livedata.Callback2
import io.reactivex.functions.Action

internal class CountCompleteAction(private val callback: Callback2<Unit>) : Action {
	override fun run() {
		callback.onSuccess(Unit)
	}
}
