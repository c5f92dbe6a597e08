package com.ebay.app.browse;

import android.text.TextUtils;

import com.ebay.app.category.CategoryCache;

/**
 * Tells whether a typed keyword is the name of a category, so the search can browse that category
 * instead.
 */
public class CategoryKeywordChecker {
    private final CategoryCache categoryCache;

    public CategoryKeywordChecker() {
        this(CategoryCache.getInstance());
    }

    public CategoryKeywordChecker(CategoryCache categoryCache) {
        this.categoryCache = categoryCache;
    }

    public boolean isCategoryKeyword(String keyword) {
        return !TextUtils.isEmpty(keyword) && categoryCache.getIdForName(keyword.trim()) != null;
    }
}
