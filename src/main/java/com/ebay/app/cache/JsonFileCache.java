/*
 * Stores one value of type T as a JSON file in the app's files directory and reads it back with
 * Gson, using the subclass's type token in both directions. The file name comes from getFileName,
 * lowercased, with the default locale appended when the subclass is locale specific. save, load
 * and clear each lock on the subclass's Class object, so instances of one subclass are serialized
 * against each other while different subclasses can run concurrently. Failures are logged rather
 * than thrown: save removes the file it was writing and load returns null.
 */
package com.ebay.app.cache;

import app.logging.AppLog;

import com.ebay.app.common.utils.CoreApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

/**
 * Caches generic JSON structured data in a local file. Subclasses provide the file name, the log tag, the type token
 * of the cached data and whether the file is locale specific.
 */
public abstract class JsonFileCache<T> {

    abstract public boolean isLocaleSpecific();

    abstract public String getFileName();

    abstract public TypeToken getTypeToken();

    abstract public String getLogTag();

    // The returned file may or may not exist. It's up to the caller to decide if that needs to be fixed or aborted.
    private File getCacheFile() {
        // Example: a file name of Categories with locale en_US gives categories_en_us.json when
        // locale specific, otherwise categories.json.
        String localeKey = Locale.getDefault().toString();
        File cacheFile;
        if (!isLocaleSpecific()) {
            cacheFile = new File(CoreApplication.getInstance().getFilesDir(), String.format(getFileName() + ".json").toLowerCase());
        } else {
            cacheFile = new File(CoreApplication.getInstance().getFilesDir(), String.format(getFileName() + "_%s.json", localeKey).toLowerCase());
        }
        return cacheFile;
    }

    public void save(T jsonData) {
        synchronized (getClass()) {
            try {
                File cacheFile = getCacheFile();
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                cacheFile.createNewFile();

                if (cacheFile.exists()) {
                    FileOutputStream fos = new FileOutputStream(cacheFile);
                    JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(fos));
                    try {
                        Gson gson = new GsonBuilder().create();
                        gson.toJson(jsonData, getTypeToken().getType(), jsonWriter);
                        AppLog.debug(getLogTag(), "json cache file written.");
                    } finally {
                        try {
                            // The writer is flushed and closed before the stream, and the inner
                            // finally still closes the stream if that step throws.
                            jsonWriter.flush();
                            jsonWriter.close();
                        } finally {
                            fos.close();
                        }
                    }
                }
                AppLog.debug(getLogTag(), getFileName() + " file cached");
            } catch (Exception ex) {
                AppLog.error(getLogTag(), "Error caching file", ex);
                // Any failure, including one during a partial write, removes the file so a later
                // load does not read a truncated cache.
                File cacheFile = getCacheFile();
                try {
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                        AppLog.error(getLogTag(), "Deleted cache file created when exception seen");
                    }
                } catch (Exception e) {
                    AppLog.error(getLogTag(), "Could not delete cache file created when exception seen", e);
                }
            }
        }
    }

    public T load() {
        synchronized (getClass()) {
            T cachedData;
            try {
                File cacheFile = getCacheFile();
                if (!cacheFile.exists()) {
                    // A missing file counts as a cache miss and returns null without logging.
                    return null;
                } else {
                    FileInputStream fis = new FileInputStream(cacheFile);
                    try {
                        Gson gson = new GsonBuilder().create();
                        cachedData = gson.fromJson(new InputStreamReader(fis), getTypeToken().getType());
                    } finally {
                        fis.close();
                    }

                    return cachedData;
                }
            } catch (Exception ex) {
                // Read and parse errors are logged and also yield null, so callers cannot tell a
                // corrupt file from an absent one.
                AppLog.error(getLogTag(), "Error reading cached file", ex);
            }
            return null;
        }
    }

    public void clear() {
        synchronized (getClass()) {
            // Deletes only the file for the current default locale; files written under other
            // locales remain.
            getCacheFile().delete();
        }
    }

}
