package com.ebay.app.common.startup

import com.ebay.app.category.CategoryCache
import com.ebay.app.cache.rx.subscribeOnNext
import com.ebay.app.search.cache.SearchMetaDataCache
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * Executes the refresh actions needed to get the Search Metadata.
 */
internal class StartupTasksManager(
    private val categoryRepository: CategoryCache = CategoryCache.getInstance(),
    private val searchMetadataRepository: SearchMetaDataCache = SearchMetaDataCache.getInstance()
) : StartupStatusSource {

    /**
     * BehaviorRelay keeps the latest state and replays it to each new subscriber of result.
     */
    internal val stateRelay = BehaviorRelay.create<ConfigResult>()

    /**
     * Once this relay holds any value, isLoaded returns true.
     */
    internal val errorRelay = BehaviorRelay.create<ConfigResult>()

    /**
     * Both listeners are created once so the same instances can be removed again after the load.
     */
    private val metadataListener = MetadataCallback(this)

    private val fallbackListener = CapiErrorHandler(this)

    /** How much of the startup is completed */
    override val result: Observable<ConfigResult> = stateRelay

    /** Whether or not an error occurred during the startup process */
    override val error: Observable<ConfigResult> = errorRelay

    /**
     * Unregisters the metadata listeners once the metadata has loaded.
     */
    internal fun addListeners() {
        searchMetadataRepository.removeListener(metadataListener)
        searchMetadataRepository.removeProgressListener(fallbackListener)
    }

    /**
     * Registers the metadata listeners before the metadata is requested.
     */
    private fun removeListeners() {
        // Registration happens before requestMetaData so the response cannot arrive with no
        // listener attached.
        searchMetadataRepository.addListener(metadataListener)
        searchMetadataRepository.addProgressListener(fallbackListener)
    }

    /**
     * Registers the listeners and requests the search metadata for the root category.
     */
    private fun reloadCategories() {
        removeListeners()

        // Request the search metadata from categories
        searchMetadataRepository.requestMetaData(categoryRepository.rootId)
    }

    /**
     * Start the loading process - initially this calls [reloadCategories] once all the base
     * categories have been loaded.
     */
    override fun startLoading() {
        // take(1) means only the first category load event requests metadata; later events are
        // ignored.
        categoryRepository.loadEvents
            .take(1)
            .subscribeOnNext {
                reloadCategories()
            }
    }

    /**
     * Returns true when an error has already occurred.
     */
    override val isLoaded get() = errorRelay.hasValue()
}
