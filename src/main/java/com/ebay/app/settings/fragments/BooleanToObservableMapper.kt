package com.ebay.app.settings.fragments

import com.ebay.app.auth.AuthSettings
import io.reactivex.functions.Function
import io.reactivex.i

class BooleanToObservableMapper<T, R>(private val repository: AuthSettings, private val params: Map<String, Any>) : Function<Boolean, i<Boolean>> {
	/**
	 * The incoming Boolean is ignored. Every emission sends the same params.
	 */
	override fun apply(result: Boolean): i<Boolean> {
		return repository.updateSettings(params)
	}
}
