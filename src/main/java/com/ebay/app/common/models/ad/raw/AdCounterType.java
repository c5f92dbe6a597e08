package com.ebay.app.common.models.ad.raw;

/**
 * The counters an ad keeps: views of its details page (vip), map and phone clicks. The name is the
 * path segment the XML API takes.
 */
public enum AdCounterType {
    vip,
    map,
    phone;

    /**
     * Null for an unknown value.
     */
    public static AdCounterType fromValue(String value) {
        for (AdCounterType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
