/*
 * Passes the list only for debug builds and never examines its contents.
 */
package com.ebay.app.common.startup

import com.ebay.app.common.utils.AppSettingsImpl
import io.reactivex.functions.Predicate

internal object SettingsReadyPredicate : Predicate<List<Any>> {

    override fun test(settings: List<Any>) = AppSettingsImpl.getInstance().isDebugBuild
}
