package com.ebay.app.common.location;

import com.ebay.app.cache.JsonFileCache;
import com.ebay.app.common.location.models.Location;
import com.google.gson.reflect.TypeToken;

import app.logging.AppLog;

/**
 * Disk cache of the location tree, kept as JSON in a file named "location".
 */
public class LocationStore extends JsonFileCache<Location> {
    private static final String TAG = AppLog.tagFor(LocationStore.class);

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Should return the file name to use when writing this cache to disk.
     *
     * @return name of the file that this cache will be written to
     */
    @Override
    public String getFileName() {
        return "location";
    }

    /**
     * Whether the cache stored in this file is specific to the current locale.
     *
     * @return true if this is a locale-specific cache
     */
    @Override
    public boolean isLocaleSpecific() {
        // Returning true ties this cache to the current locale.
        return true;
    }

    @Override
    public TypeToken<Location> getTypeToken() {
        // Gson reads the file back as a single Location root.
        return TypeToken.get(Location.class);
    }
}
