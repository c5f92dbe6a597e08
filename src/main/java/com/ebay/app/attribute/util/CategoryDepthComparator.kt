package com.ebay.app.attribute.util

import com.ebay.app.common.categories.models.Category

/**
 * Orders the child categories of the refine drawer by how many ads the search finds in them,
 * most first; without counts (no histogram yet) the order stays as in the category tree.
 */
internal class CategoryDepthComparator(private val filter: CategoryRefineFilter) : Comparator<Category> {
    override fun compare(first: Category, second: Category): Int {
        val counts = filter.searchHistogram?.map ?: return 0
        return (counts[second.id] ?: 0).compareTo(counts[first.id] ?: 0)
    }
}
