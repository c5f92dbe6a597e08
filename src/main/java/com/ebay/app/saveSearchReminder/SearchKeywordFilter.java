/*
 * Blocks a search keyword only when the selected category is covered by the cars-landing config
 * and the normalized keyword is in that config's redirect keyword set.
 */
package com.ebay.app.saveSearchReminder;

import android.text.TextUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.CarsLandingConfig;

import java.util.Set;

public class SearchKeywordFilter {

    private final AppConfig config;
    private final CarsLandingConfig keywordSource;

    public SearchKeywordFilter() {
        this(AppConfig.getInstance(), AppConfig.getInstance().getCarsLandingConfig());
    }

    protected SearchKeywordFilter(AppConfig config, CarsLandingConfig keywordSource) {
        this.config = config;
        this.keywordSource = keywordSource;
    }

    private Set<String> getKeywords() {
        return keywordSource.getCarsLandingPageRedirectKeywords();
    }

    private boolean isFilterEnabled() {
        // The selected category is read from AppConfig on every call, so the result follows
        // category changes.
        return keywordSource.hasCategory(config.getSelectedCategoryId());
    }

    private boolean containsKeyword(String keyword) {
        // A null or empty keyword is never blocked.
        if (!TextUtils.isEmpty(keyword)) {
            final String normalizedKeyword = normalizeKeyword(keyword);
            Set<String> keywords = getKeywords();
            return keywords.contains(normalizedKeyword);
        }

        return false;
    }

    private String normalizeKeyword(String keyword) {
        // Example: " BMW, X5 " becomes " BMW X5 ", then " bmw x5 ", then "bmw x5". Set entries
        // must be lowercase and trimmed to match.
        return keyword.replace(",", "").toLowerCase().trim();
    }

    public boolean isKeywordBlocked(String keyword) {
        // The category check runs first; if it fails, the keyword set is never read.
        return isFilterEnabled() && containsKeyword(keyword);
    }
}
