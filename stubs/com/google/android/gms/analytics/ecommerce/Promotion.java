// Stand-in for Google Analytics for Android (com.google.android.gms.analytics); the served artifact lacks
// its implementation classes. Hits are built as parameter maps as the real library does, but the tracker
// sends them nowhere.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Promotion {

    private final Map<String, String> params = new HashMap<>();

    public Promotion setId(String id) {
        params.put("id", id);
        return this;
    }

    public Promotion setName(String name) {
        params.put("nm", name);
        return this;
    }

    public Promotion setCreative(String creative) {
        params.put("cr", creative);
        return this;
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
