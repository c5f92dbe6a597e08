package com.ebay.app.category;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.CategorySuggestionList;
import com.ebay.app.common.categories.models.RawPapiCategoryList;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.Suggestion;

/**
 * Maps suggested category ids to Suggestion objects backed by a cached category
 */
public class PapiSuggestionMapper implements ModelMapper<CategorySuggestionList, RawPapiCategoryList> {

    private CategoryCache categoryCache;

    public PapiSuggestionMapper() {
        // Resolves ids through the shared CategoryCache singleton.
        this(CategoryCache.getInstance());
    }

    protected PapiSuggestionMapper(CategoryCache categoryCache) {
        this.categoryCache = categoryCache;
    }

    /**
     * Ids that the category cache does not resolve to a category with the same id are skipped.
     * @param results collection of suggestions from server
     * @return CategorySuggestionList
     */
    @Override
    public CategorySuggestionList mapFromRaw(RawPapiCategoryList results) {
        // Never returns null. Missing results give an empty list.
        CategorySuggestionList list = new CategorySuggestionList();

        if (results == null || results.getSuggestedCategoryIds() == null) {
            return list;
        }

        // The server's order is kept. The name comes from the cached category, not from the
        // response.
        for(String categoryId : results.getSuggestedCategoryIds()) {
            HierarchicalItem category = categoryCache.getItem(categoryId);
            // This id check is what skips unresolved ids, whenever the cache hands back a
            // different category instead.
            if(category.getId().equals(categoryId)) {
                list.add(new Suggestion(category.getName(), category.getId()));
            }
        }
        return list;
    }
}
