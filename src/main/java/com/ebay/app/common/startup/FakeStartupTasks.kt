/*
 * Fake startup status source: startLoading emits IdleResult on result at once, while error never
 * emits.
 */
package com.ebay.app.common.startup

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * A fake that reports idle as soon as loading starts
 */
internal class FakeStartupTasks : StartupStatusSource {
    override fun startLoading() {
        // The cast holds because result is a BehaviorRelay, which replays IdleResult to late
        // subscribers.
        @Suppress("UNCHECKED_CAST")
        (result as BehaviorRelay<ConfigResult>).accept(ConfigResult.IdleResult)
    }

    override val isLoaded get() = false

    override val error: Observable<ConfigResult> = BehaviorRelay.create()

    override val result: Observable<ConfigResult> = BehaviorRelay.create()
}
