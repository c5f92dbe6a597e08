/*
 * RxJava Action that, once its stream completes, reports success with Unit to the wrapped
 * Callback.
 */
package com.ebay.app.notificationCenter

import com.belrevex.notificationCenter.livedata.Callback
import io.reactivex.functions.Action

internal class CountCompleteAction(private val callback: Callback<Unit>) : Action {
	override fun run() {
		callback.onSuccess(Unit)
	}
}
