package com.ebay.app.attribute.util

import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.category.CategoryCache
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchHistogram
import com.ebay.app.search.models.SearchHistogramParameters
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.drarotor.android.beta.R

/**
 * Refine drawer provider that lets the user pick a category from the path above the
 * current category or from its direct children.
 */
class CategoryRefineFilter(
    private val categoryRepository: CategoryCache = CategoryCache.getInstance()
) : RefineDrawerProvider() {
    /**
     * The histogram parameters of the last initialized search.
     */
    private var searchHistogramParameters: SearchHistogramParameters? = null
    /**
     * The [SearchHistogram] holding the result count per category of the last search.
     */
    internal var searchHistogram: SearchHistogram? = null
    /**
     * The id of the category we are searching with.
     */
    private var categoryId = ""
    /**
     * The list of [Category]s in the path above the current category.
     */
    private var parentCategories: MutableList<Category> = mutableListOf()
    /**
     * The list of [Category] that are direct children to the category being filtered by.
     */
    private var childCategories: MutableList<Category> = mutableListOf()

    /**
     * Add the current category.
     *
     * @param rows the rows
     */
    private fun addCurrentCategory(rows: MutableList<RefineDrawerRow>) {
        // The cast throws if categoryId does not resolve in the repository, so categoryId must
        // always name a known category.
        val category = categoryRepository.getItem(categoryId) as Category
        rows.add(createRow(category, true))
    }

    /**
     * Load child categories.
     */
    private fun loadChildCategories() {
        // Cleared first so repeated loads replace the children instead of appending them.
        childCategories.clear()
        val category = categoryRepository.getItem(categoryId) as Category
        childCategories.addAll(category.children)
    }

    /**
     * Load parent categories, ordered from the root down.
     */
    private fun loadParentCategories() {
        parentCategories.clear()
        // Walks up from the current category, collecting each parent until the root's child is
        // reached.
        var cat = categoryRepository.getItem(categoryId) as Category?
        while (cat != null && cat.parent != null) {
            // The root is added once below, after the walk up the tree.
            if (cat.parent == categoryRepository.getItem(categoryRepository.rootId) as Category?) {
                break
            }
            parentCategories.add(cat.parent as Category)
            cat = cat.parent as Category?
        }
        // Example: for root > A > B > C with C current, the walk collects [B, A], the root is
        // appended, and the reverse gives [root, A, B]. For a direct child of the root this gives
        // [root], and for the root itself the list stays empty.
        if (categoryId != categoryRepository.rootId) {
            parentCategories.add(categoryRepository.getItem(categoryRepository.rootId) as Category)
        }
        parentCategories.reverse()
    }

    /**
     * Builds the rows and headers for the refine fragment.
     *
     * @return the list of [RefineDrawerRow]
     */
    private fun buildRefineItems(): List<RefineDrawerRow> {
        loadParentCategories()
        loadChildCategories()
        return buildRows()
    }

    /**
     * Create the comparator used to sort the child categories.
     *
     * @return the comparator for child categories
     */
    private fun createChildComparator(): Comparator<Category> {
        return CategoryDepthComparator(this)
    }

    /**
     * Build the list of parent, current and child categories in display order.
     *
     * @return the list
     */
    private fun buildCategoryList(): List<Category> {
        val categoryLevels = ArrayList<Category>()
        categoryLevels.addAll(parentCategories)
        categoryLevels.add(categoryRepository.getItem(categoryId) as Category)
        categoryLevels.addAll(childCategories)
        return categoryLevels
    }

    /**
     * Sort child categories.
     */
    private fun sortChildCategories() {
        childCategories = childCategories.sortedWith(createChildComparator()).toMutableList()
    }

    /**
     * Select the category at the given row and build the rows and search parameters for it.
     *
     * @param position         the row number being selected
     * @param searchParameters the active search
     * @return the rows and the resulting search parameters
     */
    override fun defaultRowsAndParams(position: Int, searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        val categories = buildCategoryList()
        // Positions are one-based against buildCategoryList, which keeps the row order of parents,
        // current, then children, so position 1 is the first parent and position 0 would throw.
        if (categoryId != categories[position - 1].id) {
            categoryId = categories[position - 1].id
            val parametersBuilder = SearchParametersFactory.Builder(searchParameters).setCategoryId(categoryId)
            // Attributes are cleared only when the pick differs from the active search's category,
            // so choosing the searched category again keeps its attributes.
            if (categoryId != searchParameters.categoryId) {
                parametersBuilder.clearAttributes()
            }
            sendParameterChangeAnalytics("categoryId", categories[position - 1].name)

            return Pair(buildRefineItems(), parametersBuilder.build())
        }
        // Picking the already-current category sends no analytics and returns the parameters
        // unchanged.
        return Pair(buildRefineItems(), searchParameters)
    }

    /**
     * A unique class identifier.
     *
     * @return the source id
     */
    override val sourceId: RefineSourceId get() {
        return RefineSourceId(RefineSourceId.Type.CATEGORY, null)
    }

    /**
     * The display name of the current category.
     *
     * @return the search key
     */
    override val searchKey: String get() {
        val category = categoryRepository.getItem(categoryId) as Category
        return FormatUtils.getUserDisplayName(category.id, category.name)
    }

    /**
     * Returns the String that will be drawn as the header.
     *
     * @return the string
     */
    override val title: String get() {
        return context.resources.getString(R.string.Category)
    }

    /**
     * Load the state from the given search parameters; the histogram is dropped when its
     * parameters changed.
     */
    override fun processInitialization(searchParameters: SearchParameters, reset: Boolean): List<RefineDrawerRow> {
        super.processInitialization(searchParameters, reset)

        categoryId = searchParameters.categoryId ?: categoryRepository.rootId
        // A histogram is kept only while the histogram parameters are equal to the stored ones, so
        // counts survive re-initializing the same search.
        if (searchHistogramParameters == null || !searchHistogramParameters!!.equals(searchParameters.searchHistogramParameters)) {
            searchHistogram = null
        }
        // Stored after the comparison so the next call compares against this search.
        searchHistogramParameters = searchParameters.searchHistogramParameters
        return buildRefineItems()
    }

    /**
     * Add children rows.
     *
     * @param rows the rows
     */
    private fun addChildRows(rows: MutableList<RefineDrawerRow>) {
        for (category in childCategories) {
            rows.add(createRow(category, false))
        }
    }

    /**
     * Returns the list of rows: parents, the current category, then the sorted children.
     *
     * @return the list of [RefineDrawerRow]
     */
    override fun loadedRows(): MutableList<RefineDrawerRow> {
        val rows = super.loadedRows()
        sortChildCategories()
        addParentRows(rows)
        addCurrentCategory(rows)
        addChildRows(rows)
        return rows
    }

    /**
     * Create [RefineDrawerOptionRow] from [Category].
     *
     * @param category   the category
     * @param isComplete the is complete
     * @return the refine drawer option row
     */
    private fun createRow(category: Category, isComplete: Boolean): RefineDrawerOptionRow {
        val idList = sourceId
        val name = FormatUtils.getUserDisplayName(category.id, category.name)
        // Only the row for the current category is marked selected.
        val selected = categoryId == category.id
        // The count is an empty string when there is no histogram yet or it has no entry for this
        // category.
        return RefineDrawerOptionRow(idList, name, childCount = searchHistogram?.map?.get(category.id)?.toString() ?: "", isParent = isComplete, checked = selected)
    }

    /**
     * Add parent rows.
     *
     * @param rows the rows
     */
    private fun addParentRows(rows: MutableList<RefineDrawerRow>) {
        for (category in parentCategories) {
            rows.add(createRow(category, true))
        }
    }

    /**
     * Store the new histogram and rebuild the rows with its counts.
     */
    override fun rowsForHistogram(histogram: SearchHistogram?): List<RefineDrawerRow> {
        searchHistogram = histogram
        // Children are re-sorted before the rows are rebuilt with the new counts.
        sortChildCategories()
        return buildRows()
    }
}
