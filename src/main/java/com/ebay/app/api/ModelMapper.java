package com.ebay.app.api;

/**
 * Maps a model as the backend sends it (Raw) to the model the app uses (T).
 */
public interface ModelMapper<T, Raw> {
    T mapFromRaw(Raw raw);
}
