/*
 * Flattens only the top level of a raw category list into name and id suggestions, in server
 * order. Nested children are ignored, and null input gives an empty list rather than null.
 */
package com.ebay.app.category;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.categories.models.CategorySuggestionList;
import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.categories.models.RawCapiCategoryList;
import com.ebay.app.common.models.Suggestion;

public class CategorySuggestionMapper implements ModelMapper<CategorySuggestionList, RawCapiCategoryList> {
    public CategorySuggestionMapper() {}

    @Override
    public CategorySuggestionList mapFromRaw(RawCapiCategoryList rawCategoryList) {
        CategorySuggestionList list = new CategorySuggestionList();
        if(rawCategoryList != null && rawCategoryList.topCategories != null) {
            for (RawCapiCategory rawCategory : rawCategoryList.topCategories) {
                list.add(new Suggestion(rawCategory.mName, rawCategory.mId));
            }
        }
        return list;
    }
}
