// Stand-in for Google Analytics for Android (com.google.android.gms.analytics); the served artifact lacks
// its implementation classes. Hits are built as parameter maps as the real library does, but the tracker
// sends them nowhere.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

    private final Map<String, String> params = new HashMap<>();

    private Product put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Product setId(String id) {
        return put("id", id);
    }

    public Product setName(String name) {
        return put("nm", name);
    }

    public Product setCategory(String category) {
        return put("ca", category);
    }

    public Product setBrand(String brand) {
        return put("br", brand);
    }

    public Product setCouponCode(String couponCode) {
        return put("cc", couponCode);
    }

    public Product setPrice(double price) {
        return put("pr", Double.toString(price));
    }

    public Product setPosition(int position) {
        return put("ps", Integer.toString(position));
    }

    public Product setQuantity(int quantity) {
        return put("qt", Integer.toString(quantity));
    }

    public Map<String, String> build(String prefix) {
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out.put(prefix + entry.getKey(), entry.getValue());
        }
        return out;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
