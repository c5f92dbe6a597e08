package com.ebay.app.common.models.mapping;

import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.Map;

/**
 * Applies the search options the server used (it may have moved a search to another category,
 * keyword or location) to the parameters of the search that was asked for.
 */
public class AdSearchOptionsMapper {

    public SearchParameters updateSearchParameters(SearchParameters parameters, Map<String, String> options) {
        if (options == null || options.isEmpty()) {
            return parameters;
        }
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder(parameters);
        if (options.containsKey("categoryId")) {
            builder.setCategoryId(options.get("categoryId"));
        }
        if (options.containsKey("q")) {
            builder.setKeyword(options.get("q"));
        }
        if (options.containsKey("locationId")) {
            builder.setLocationIdCsv(options.get("locationId"));
        }
        return builder.build();
    }
}
