/*
 * Keeps the refine drawer's rows and search parameters in step. resume registers with EventBus,
 * the parameter broadcaster and both caches, then builds every provider's rows; pause undoes each
 * of those registrations, so the two calls belong in pairs. Rows are built by folding each
 * provider's output through synchronous Flowable chains and the row processors, then posted as a
 * list update. Drawer events are mapped back to the owning provider by the source id of the row at
 * the event's position. Cache answers that do not match the current parameters are dropped, and
 * later work is posted to the main-thread handler so it runs after the current event returns.
 */
package com.ebay.app.attribute.util

import android.os.Handler
import android.os.Looper
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.AttributeMapper
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.search.cache.SearchHistogramCache
import com.ebay.app.search.cache.SearchMetaDataCache
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.listeners.SearchParametersBroadcaster
import com.ebay.app.search.listeners.SearchParametersListener
import com.ebay.app.search.models.SearchHistogram
import com.ebay.app.search.models.SearchHistogramParameters
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.ready.RefineChipClickedEvent
import com.ebay.app.search.ready.RefineDrawerAsyncSourceUpdateEvent
import com.ebay.app.search.ready.RefineDrawerListUpdateEvent
import com.ebay.app.search.ready.RefineDrawerRowClickedEvent
import com.ebay.app.search.ready.RefineDrawerRowExtraIconClickedEvent
import com.ebay.app.search.ready.RefineDrawerRowTextChangedEvent
import com.ebay.app.search.ready.RefineDrawerRowTextFieldFocusedEvent
import com.ebay.app.search.ready.ScrollToRefinePositionEvent
import com.ebay.app.search.refine.models.RefineDrawerBlankSpaceRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.ebay.app.search.refine.models.RefineNearbyLocationData
import com.ebay.app.search.refine.models.RefineRowProcessor
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.internal.Ref

/**
 * Assembles the rows of the refine drawer from the market's [RefineDrawerProvider]s and keeps the
 * drawer's search parameters. Rows go out as [RefineDrawerListUpdateEvent]; taps, text and chip
 * events from the drawer are routed to the provider owning the row, and changed parameters are
 * broadcast through [SearchParametersBroadcaster]. Metadata and histograms of the search refresh
 * the rows when they arrive.
 */
class RefineDrawerDataProvider @JvmOverloads constructor(
        var searchParameters: SearchParameters,
        private var providers: List<RefineDrawerProvider> = AppConfig.getInstance().createRefineDrawerProviders(),
        private val rowProcessors: List<RefineRowProcessor> = AppConfig.getInstance().getRowProcessors(),
        private val metaDataCache: SearchMetaDataCache = SearchMetaDataCache.getInstance(),
        private val histogramCache: SearchHistogramCache = SearchHistogramCache.getInstance()
) : SearchParametersListener, SearchMetaDataCache.MetaDataListener, SearchHistogramCache.HistogramListener {

    companion object {
        @JvmStatic
        fun logTag(): String = "RefineDrawerDataProvider"
    }

    /**
     * Resolves the parameters a provider produced against the drawer's current ones.
     */
    class Selection(private val selected: SearchParameters) {
        /**
         * Equal parameters give back the current instance rather than the selected copy; different
         * ones give the selection.
         */
        fun resolve(current: SearchParameters): SearchParameters = if (selected == current) current else selected
    }

    /**
     * Read-only view of searchParameters; both names always return the same instance.
     */
    val parameters: SearchParameters
        get() = searchParameters

    /**
     * The list last set by updateRows; event positions from the drawer are looked up in it by
     * sourceAt and replaceRows.
     */
    var rows: List<RefineDrawerRow> = ArrayList()
        private set

    /** First drawer position of the provider last tapped. */
    var position: Int = 0
        private set

    /**
     * Runs posted work on the main thread after the current handler or callback has returned.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The metadata whose attributes the attribute providers offer. */
    private var attributeMetaData: SearchMetaData? = null

    /**
     * Listeners are added before loadAll because loadAll asks both caches for data, and their
     * answers come back through these listeners. The isRegistered check lets resume run twice
     * without EventBus throwing on a second register.
     */
    fun resume() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        SearchParametersBroadcaster.getInstance().addListener(this)
        metaDataCache.addListener(this)
        histogramCache.addListener(this)
        loadAll(true)
    }

    /**
     * Undoes each registration made by resume, then passes every provider to ProviderFinisher; the
     * provider list is kept, so a later resume reuses it.
     */
    fun pause() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        SearchParametersBroadcaster.getInstance().removeListener(this)
        metaDataCache.removeListener(this)
        histogramCache.removeListener(this)
        providers.forEach { ProviderFinisher.apply(it) }
    }

    /**
     * Builds every provider's rows from the current parameters and asks for the search's
     * metadata and histogram.
     */
    private fun loadAll(initialLoad: Boolean) {
        // No scheduler is set, so blockingGet runs the whole chain on the calling thread. Each
        // provider's rows from RowsFetcher are folded by ResultListMerger into the ArrayList seed
        // in provider order, then paired with the parameters.
        val merged = Flowable.fromIterable(providers)
                .map(RowsFetcher(this, initialLoad))
                .reduce(ArrayList<RefineDrawerRow>() as List<RefineDrawerRow>, ResultListMerger(this))
                .map(ResultsWithParamsPairer(this))
                .map(ResultsWithParamsMapper(this))
                .blockingGet()
        ResultsStateConsumer(this).accept(merged)
        requestSearchData(searchParameters)
    }

    private fun requestSearchData(parameters: SearchParameters) {
        // Cached metadata goes straight to onMetaDataLoaded, which still defers its work to the
        // handler; only a cache miss starts a request. The histogram is requested every time.
        val metaData = metaDataCache.getMetaData(parameters.categoryId)
        if (metaData != null) onMetaDataLoaded(parameters.categoryId, metaData) else metaDataCache.requestMetaData(parameters.categoryId)
        histogramCache.request(parameters)
    }

    /**
     * Appends in place, so finalList must be mutable at runtime; the ArrayList seeds of the reduce
     * chains are.
     */
    fun mergeRows(finalList: List<RefineDrawerRow>, resultList: List<RefineDrawerRow>) {
        (finalList as MutableList<RefineDrawerRow>).addAll(resultList)
    }

    fun mergeResults(finalList: MutableList<RefineDrawerRow>, resultList: MutableList<RefineDrawerRow>) {
        finalList.addAll(resultList)
    }

    fun selectionFor(parameters: SearchParameters): Selection = Selection(parameters)

    /**
     * The rows with the blank space that lets the last rows scroll above the buttons.
     */
    fun processResults(rows: List<RefineDrawerRow>): List<RefineDrawerRow> {
        // Old blank rows are dropped first, so running this again on its own output still ends
        // with exactly one blank row. Example: [A, blank, B] becomes [A, B, blank].
        val result = rows.filter { it !is RefineDrawerBlankSpaceRow }.toMutableList()
        result.add(RefineDrawerBlankSpaceRow(RefineSourceId(RefineSourceId.Type.NONE, null)))
        return result
    }

    /**
     * Passes the rows and parameters through the market's row processors in order.
     */
    fun combineWithParameters(rows: List<RefineDrawerRow>, parameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        // Each processor receives the previous one's rows and parameters, together with nearby
        // data rebuilt from those latest parameters. With no processors the input pair comes back
        // unchanged.
        var result = Pair(rows, parameters)
        for (processor in rowProcessors) {
            result = processor.process(result.first, result.second, providers, nearbyData(result.second))
        }
        return result
    }

    /**
     * Only parameters with coordinates give nearby data; a missing max distance becomes "0".
     */
    private fun nearbyData(parameters: SearchParameters): RefineNearbyLocationData? =
            if (parameters.hasLatLng()) RefineNearbyLocationData(parameters.latitude, parameters.longitude, parameters.maxDistance ?: "0") else null

    /**
     * Gives -1 when no row has the source. Otherwise it gives the index of the first such row,
     * which is the source's first position when its rows sit together.
     */
    fun findRefineIndex(sourceId: RefineSourceId, rows: List<RefineDrawerRow>): Int = rows.indexOfFirst { it.sourceId == sourceId }

    /**
     * A negative index, as findRefineIndex gives for a missing source, posts no scroll event.
     */
    fun handleResults(results: Pair<List<RefineDrawerRow>, Int>) {
        updateRows(results.first)
        if (results.second >= 0) EventBus.getDefault().post(ScrollToRefinePositionEvent(results.second))
    }

    fun updateRows(rows: List<RefineDrawerRow>) {
        this.rows = rows
        EventBus.getDefault().post(RefineDrawerListUpdateEvent(rows))
    }

    fun updatePosition(position: Int) {
        this.position = position
    }

    /**
     * Applied on the main thread after the current event, which broadcasts a change.
     */
    fun updateSearchParameters(parameters: SearchParameters) {
        // A new category needs both new metadata and a new histogram, other changes need only a
        // new histogram, and equal parameters request nothing. Example: going from category 2 to 5
        // calls requestSearchData, while changing only the price within category 2 requests only
        // the histogram. The SearchParamsUpdater is posted in every case, so searchParameters
        // keeps its old value until the handler runs it.
        if (parameters != searchParameters && parameters.categoryId != searchParameters.categoryId) {
            requestSearchData(parameters)
        } else if (parameters != searchParameters) {
            histogramCache.request(parameters)
        }
        mainHandler.post(SearchParamsUpdater(this, parameters))
    }

    /**
     * The provider owning the row at the position, with the position of its first row.
     */
    private fun sourceAt(position: Int): Pair<RefineDrawerProvider, Int>? {
        // Positions outside the rows, and rows whose source no provider owns, give null, so the
        // event handlers return without acting.
        val row = rows.getOrNull(position) ?: return null
        val provider = providers.firstOrNull { it.sourceId == row.sourceId } ?: return null
        return Pair(provider, findRefineIndex(row.sourceId, rows))
    }

    /**
     * The current rows with those of one source replaced; an empty list keeps the old rows, as
     * sources that answer later send theirs as [RefineDrawerAsyncSourceUpdateEvent].
     */
    private fun replaceRows(sourceId: RefineSourceId, sourceRows: List<RefineDrawerRow>): List<RefineDrawerRow> {
        // An empty list returns the current rows unchanged. Otherwise every row of the source is
        // removed and the new rows go where the source's first row was, or at the end if the
        // source had no rows. start never exceeds the filtered size, because only rows at or after
        // start are removed. Example: [A1, B1, B2, C1] with new [B3] gives [A1, B3, C1].
        if (sourceRows.isEmpty()) return rows
        val start = findRefineIndex(sourceId, rows)
        val result = rows.filter { it.sourceId != sourceId }.toMutableList()
        result.addAll(if (start < 0) result.size else start, sourceRows)
        return result
    }

    private fun applyProviderResult(source: Pair<RefineDrawerProvider, Int>, result: Pair<List<RefineDrawerRow>, SearchParameters>) {
        // Records the provider's first position, swaps in its new rows, then runs
        // ParamsMergeMapper, ParamsResultsMapper and ResultsWithParamsMapper in that order before
        // ResultsAndParamsConsumer receives the result.
        PositionConsumer(this).accept(source)
        val merged = ParamsMergeMapper(this).apply(Pair(replaceRows(source.first.sourceId, result.first), result.second)).blockingFirst()
        ResultsAndParamsConsumer(this).accept(ResultsWithParamsMapper(this).apply(ParamsResultsMapper(this).apply(merged)))
    }

    /**
     * The parameters after every provider has applied its pending input (typed prices...).
     */
    private fun adjustedParameters(): SearchParameters {
        // Each ApplyNewParameters reads the box, which is set to the running result before every
        // provider. The providers therefore apply their pending input in list order, each on top
        // of the previous provider's output.
        val ref = Ref.ObjectRef<SearchParameters>()
        var parameters = ParametersToSingle(ref).apply(searchParameters).blockingFirst()
        for (provider in providers) {
            ref.element = parameters
            parameters = ApplyNewParameters(ref).apply(provider)
        }
        return parameters
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefineDrawerRowClickedEvent) {
        // Taps on unknown positions, or on rows with no provider, are ignored.
        val source = sourceAt(event.adapterPosition) ?: return
        applyProviderResult(source, RefineListMapper(this, event.adapterPosition).apply(source))
        // An attribute's choice changes what its dependent attributes offer.
        if (source.first is AttributeRefineOption) mainHandler.post { loadAll(false) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefineDrawerRowExtraIconClickedEvent) {
        val source = sourceAt(event.adapterPosition) ?: return
        applyProviderResult(source, RefineCountMapper(this, event.adapterPosition).apply(source))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefineDrawerRowTextChangedEvent) {
        val source = sourceAt(event.adapterPosition) ?: return
        // Only this source's rows are replaced with the filtered ones, but the parameters are
        // rebuilt from every provider's pending input.
        val sourceRows = FilterRowsMapper(event.adapterPosition, event.newText).apply(source)
        val merged = Pair(replaceRows(source.first.sourceId, sourceRows), adjustedParameters())
        ResultsAndParamsConsumer(this).accept(ResultsWithParamsMapper(this).apply(merged))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefineDrawerRowTextFieldFocusedEvent) {
        // A focused field only scrolls to its own position; rows and parameters are left as they
        // are.
        EventBus.getDefault().post(ScrollToRefinePositionEvent(event.adapterPosition))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefineChipClickedEvent) {
        // Chips without an id do nothing.
        val sourceId = event.chipId ?: return
        // Each provider's rows are chosen by SourceSelectMapper and folded by SelectedListMerger.
        // They are then post-processed and paired through RefineIndexPairer with the chip's source
        // before ResultsConsumer receives them.
        val results = Flowable.fromIterable(providers)
                .map(SourceSelectMapper(sourceId))
                .reduce(ArrayList<RefineDrawerRow>() as List<RefineDrawerRow>, SelectedListMerger(this))
                .map(ResultsPostProcessor(this))
                .map(RefineIndexPairer(this, sourceId))
                .map(ResultsFirstMapper(this))
                .blockingGet()
        ResultsConsumer(this).accept(results)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefineDrawerAsyncSourceUpdateEvent) {
        // The source is read from the first row, so an empty update is dropped. If the source had
        // no rows yet, replaceRows appends the new ones after the blank row, and processResults
        // then moves the blank row back to the end.
        val sourceId = event.list.firstOrNull()?.sourceId ?: return
        updateRows(processResults(replaceRows(sourceId, event.list)))
        event.searchParameters?.let { updateSearchParameters(it) }
    }

    override fun onSearchParametersChanged(extractSearchParameters: SearchParameters) {
        // The new parameters are stored at once, but the rows are rebuilt later on the main
        // thread; equal parameters cause no reload.
        if (extractSearchParameters != searchParameters) {
            searchParameters = extractSearchParameters
            mainHandler.post { loadAll(false) }
        }
    }

    override fun onMetaDataLoaded(categoryId: String?, metaData: SearchMetaData?) {
        // Answers with no metadata, or for a category other than the current one, are dropped.
        if (metaData == null || categoryId != searchParameters.categoryId) return
        mainHandler.post {
            // Providers are rebuilt only when a different metadata instance arrives; the same
            // instance goes straight to mapping rows.
            if (metaData !== attributeMetaData) {
                // The category's attributes that offer values follow the market's providers.
                attributeMetaData = metaData
                val attributes = AttributeMapper().map(metaData).filter { !it.optionsList.isNullOrEmpty() }
                // Providers that pass InstanceFilterPredicate are kept, and one
                // ListAttributeRefine is appended per attribute, each initialised from the current
                // parameters. Each one gets the names of the attributes whose dependentParent is
                // its own name. Example: with make and model, where model's parent is make, make
                // gets [model] and model gets an empty list.
                providers = providers.filter(InstanceFilterPredicate::test) + attributes.map { attribute ->
                    ListAttributeRefine(attribute, attributes.filter { it.dependentParent == attribute.name }.map { it.name })
                            .apply { processInitialization(searchParameters) }
                }
            }
            // Unlike loadAll, this chain folds with CountListMerger and hands the result to
            // ResultsAndParamsConsumer.
            val merged = Flowable.fromIterable(providers)
                    .map(MetaDataRefineMapper(metaData))
                    .reduce(ArrayList<RefineDrawerRow>() as List<RefineDrawerRow>, CountListMerger(this))
                    .map(ResultsWithParamsPairer(this))
                    .map(ResultsWithParamsMapper(this))
                    .blockingGet()
            ResultsAndParamsConsumer(this).accept(merged)
        }
    }

    override fun onHistogramLoaded(parameters: SearchHistogramParameters?, histogram: SearchHistogram?) {
        // Only a histogram for the current histogram parameters is used; one for parameters that
        // have since been replaced is dropped.
        if (histogram == null || parameters != searchParameters.searchHistogramParameters) return
        mainHandler.post {
            val merged = Flowable.fromIterable(providers)
                    .map(HistogramRefineMapper(histogram))
                    .reduce(ArrayList<RefineDrawerRow>() as List<RefineDrawerRow>, CountListMerger(this))
                    .map(ResultsWithParamsPairer(this))
                    .map(ResultsWithParamsMapper(this))
                    .blockingGet()
            ResultsStateConsumer(this).accept(merged)
        }
    }

    override fun onError(apiError: ApiError?) {
    }

    override fun onProgress(inProgress: Boolean) {
    }
}
