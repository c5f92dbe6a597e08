package com.ebay.app.common.startup

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** Emits a single [ConfigResult.CancelledResult] and completes; used when Firebase is not awaited. */
internal object StartupCompleteSource : ObservableOnSubscribe<ConfigResult.CancelledResult> {

    /**
     * Emits synchronously on subscribe, so a zip including this source is never held back by it.
     */
    override fun subscribe(emitter: ObservableEmitter<ConfigResult.CancelledResult>) {
        emitter.onNext(ConfigResult.CancelledResult)
        emitter.onComplete()
    }
}
