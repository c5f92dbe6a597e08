/*
 * Collects items of one kind in insertion order and reports their currency and the lowest and
 * highest of their prices.
 */
package com.ebay.app.featurePurchase.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Items of one name offered in several options (durations), with the range of their prices.
 */
public class PurchasableItemSet<T extends PurchasableItem> {

    private final List<T> items = new ArrayList<>();

    /**
     * Package-private, so sets are made through the subclasses in this package.
     */
    PurchasableItemSet() {
    }

    public void add(T item) {
        items.add(item);
    }

    public T get(int index) {
        // An index at or past the end gives null; a negative index still throws from ArrayList.
        return index < items.size() ? items.get(index) : null;
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<T> list() {
        return items;
    }

    public String getCurrencyCode() {
        // Only the first item's currency is read; null for an empty set.
        return items.isEmpty() ? null : items.get(0).getCurrencyCode();
    }

    public BigDecimal getMinPrice() {
        // Items with a null amount are skipped, and the result is null when no item has one, e.g.
        // 5.00, null and 2.50 give a minimum of 2.50 and a maximum of 5.00.
        BigDecimal min = null;
        for (T item : items) {
            if (item.getAmount() != null && (min == null || item.getAmount().compareTo(min) < 0)) {
                min = item.getAmount();
            }
        }
        return min;
    }

    public BigDecimal getMaxPrice() {
        BigDecimal max = null;
        for (T item : items) {
            if (item.getAmount() != null && (max == null || item.getAmount().compareTo(max) > 0)) {
                max = item.getAmount();
            }
        }
        return max;
    }
}
