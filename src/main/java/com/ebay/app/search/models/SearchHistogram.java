package com.ebay.app.search.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Result counts of a search by key (category id or attribute value).
 */
public class SearchHistogram {
    private final Map<String, Integer> counts = new HashMap<>();

    /**
     * Values that are not whole numbers are left out.
     */
    public SearchHistogram(Map<String, String> rawCounts) {
        if (rawCounts != null) {
            for (Map.Entry<String, String> entry : rawCounts.entrySet()) {
                try {
                    counts.put(entry.getKey(), Integer.parseInt(entry.getValue().trim()));
                } catch (NumberFormatException | NullPointerException ignored) {
                }
            }
        }
    }

    public Map<String, Integer> getMap() {
        return counts;
    }
}
