/*
 * Zip combiner that ignores all six inputs and returns ConfigResult.LoadingResult cast to R. It
 * only fits where R is that type, as in SplashScreenTaskManager.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Function6

class StartupStateCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, R : Any> : Function6<T1, T2, T3, T4, T5, T6, R> {
    override fun apply(
        ignoreImageLoaded: T1,
        t2: T2,
        ignoreGsAvailable: T3,
        ignoreGdprConsent: T4,
        ignoreFirebase: T5,
        ignoreAdditionalStartupTasks: T6
    ): R {
        @Suppress("UNCHECKED_CAST")
        return ConfigResult.LoadingResult as R
    }
}
