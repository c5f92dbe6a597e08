package com.ebay.app.search.views.marker;

import com.ebay.app.common.models.HierarchicalItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the items of a suggestion list whose names are not unique, so that their rows can add the
 * parent's name to tell them apart.
 */
public class SuggestionIdCollector<T extends HierarchicalItem> {

    /**
     * The names that occur more than once.
     */
    public Set<String> collectIdenticalNames(List<T> items) {
        Map<String, Integer> counts = new HashMap<>();
        for (T item : items) {
            Integer count = counts.get(item.getName());
            counts.put(item.getName(), count == null ? 1 : count + 1);
        }
        Set<String> names = new HashSet<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > 1) {
                names.add(entry.getKey());
            }
        }
        return names;
    }

    /**
     * The positions of the items whose names are not unique.
     */
    public Set<Integer> collect(List<T> items) {
        Set<String> names = collectIdenticalNames(items);
        Set<Integer> positions = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            if (names.contains(items.get(i).getName())) {
                positions.add(i);
            }
        }
        return positions;
    }
}
