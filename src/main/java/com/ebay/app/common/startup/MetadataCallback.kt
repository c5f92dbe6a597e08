package com.ebay.app.common.startup

import com.ebay.app.search.cache.SearchMetaDataCache
import com.ebay.app.search.models.SearchMetaData

/**
 * Callback for the search metadata, marks the startup as idle once the metadata has loaded
 */
internal class MetadataCallback(
    private val manager: StartupTasksManager
) : SearchMetaDataCache.MetaDataListener {

    /**
     * The searchMetaData argument is ignored; any completed load moves the startup to idle.
     */
    override fun onMetaDataLoaded(searchMetaData: String, result: SearchMetaData) {
        // Unregisters this callback and the error handler, so later metadata loads reach neither
        // of them.
        manager.addListeners()
        // stateRelay is a BehaviorRelay, so subscribers that arrive later still receive
        // IdleResult.
        manager.stateRelay.accept(ConfigResult.IdleResult)
    }
}
