/*
 * Applies search metadata loaded for a category to the refine fragment's search parameters, but
 * only while those parameters still have that category. It maps the metadata to attribute data,
 * marks those selections on the current parameters, and rebuilds the parameters with the
 * attributes. When the metadata does not support a price filter, it forces the price type to
 * "ALL". It then stores the category id as the search category.
 */
package com.ebay.app.search.refine;

import android.text.TextUtils;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.List;

class AttributeApplyTask implements Runnable {
    final SearchMetaDataCallback owner;
    final String categoryId;
    final SearchMetaData metaData;

    AttributeApplyTask(SearchMetaDataCallback owner, String categoryId, SearchMetaData metadata) {
        this.owner = owner;
        this.categoryId = categoryId;
        this.metaData = metadata;
    }

    @Override
    public void run() {
        SearchParameters params = owner.fragment.searchParameters;
        // A null or different category means the user moved on before loading finished, so the
        // stale metadata is dropped.
        if (params != null && TextUtils.equals(categoryId, params.getCategoryId())) {
            List<AttributeData> attributes = new AttributeMapper().map(metaData);
            owner.fragment.searchParameters.updateAttributeDataSelections(attributes);

            // The builder starts from the parameters after their selections were updated.
            SearchParametersFactory.Builder paramsUpdate = new SearchParametersFactory.Builder(owner.fragment.searchParameters)
                    .setAttributes(attributes);

            if (!PriceFormatter.supportsPriceFilter(metaData)) {
                paramsUpdate.setPriceType("ALL");
            }

            owner.fragment.searchParameters = paramsUpdate.build();
            new StateUtils().setSearchCategoryId(categoryId);
        }
    }
}
