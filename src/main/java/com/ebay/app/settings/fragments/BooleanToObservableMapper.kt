/*
 * Adapts a Boolean result into a settings update, so an RxJava chain can carry on with
 * repository.updateSettings.
 */
package com.ebay.app.settings.fragments

import com.ebay.app.marketing.AuthSettings
import io.reactivex.functions.Function
import io.reactivex.Maybe

class BooleanToObservableMapper<T, R>(private val repository: AuthSettings, private val params: Map<String, Any>) : Function<Boolean, Maybe<Boolean>> {
	override fun apply(result: Boolean): Maybe<Boolean> {
		// Sends the params map given at construction on every call.
		return repository.updateSettings(params)
	}
}
