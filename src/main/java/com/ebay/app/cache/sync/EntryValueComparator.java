/*
 * Orders map entries by ascending integer value, which DelayedTask.sortedEntries uses to list
 * pending items by their recorded cache position.
 */
package com.ebay.app.cache.sync;

import java.util.Comparator;
import java.util.Map;

    class EntryValueComparator<T> implements Comparator<Map.Entry<T, Integer>>
    {
        final DelayedTask queue;
        EntryValueComparator(DelayedTask queue)
        {
            this.queue = queue;
        }

        public int compare(Map.Entry<T, Integer> a, Map.Entry<T,Integer> b)
        {
            return a.getValue() - b.getValue();
        }
    }
