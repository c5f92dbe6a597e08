package com.ebay.app.cache.sync;

/**
 * Default RemoteCache implementation for basic cases where parsed data is in the expected form
 * and no conversion is required.  The source data is also the data to be stored in the cache.
 * @param <T> Both the cache and source data object type
 */
public abstract class IdentityCache<T> extends RemoteCache<T, T> {

    protected IdentityCache() {
    }

    /**
     * The raw and cached types are the same, so the service value is stored as returned.
     */
    @Override
    protected T toModel(T rawValue) {
        return rawValue;
    }
}
