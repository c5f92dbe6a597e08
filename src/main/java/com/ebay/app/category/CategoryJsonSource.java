/*
 * Configures the file-backed JSON cache for the category tree: Gson reads the whole file as one
 * Category, the file is named "category", and the cache is flagged as locale specific.
 */
package com.ebay.app.category;

import app.logging.AppLog;
import com.ebay.app.cache.JsonFileCache;
import com.ebay.app.common.categories.models.Category;
import com.google.gson.reflect.TypeToken;

public class CategoryJsonSource extends JsonFileCache<Category> {
    private static final String TAG = AppLog.tagFor(CategoryJsonSource.class);

    public CategoryJsonSource() {
        super();
    }

    @Override
    public TypeToken<Category> getTypeToken() {
        return TypeToken.get(Category.class);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getFileName() {
        return "category";
    }

    @Override
    public boolean isLocaleSpecific() {
        return true;
    }
}
