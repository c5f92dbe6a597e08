package com.ebay.app.common.startup

import io.reactivex.Observable

/**
 * [StartupStatusSource] interface allows clients to interact with the status of a startup process.
 *
 */
interface StartupStatusSource {

    /**
     * Returns a [Observable] of [ConfigResult] objects for the startup results.
     */
    val result: Observable<ConfigResult>

    /**
     * Returns a [Observable] of [ConfigResult] objects for the startup errors.
     */
    val error: Observable<ConfigResult>

    /**
     * Returns true if loading has been completed.
     */
    val isLoaded: Boolean
        /**
         * Only a getter is exposed, so clients cannot mark loading as complete themselves.
         */
        get

    /**
     * Method to trigger the loading.
     */
    fun startLoading()
}
