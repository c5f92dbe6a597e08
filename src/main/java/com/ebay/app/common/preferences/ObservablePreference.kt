package com.ebay.app.common.preferences

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.ebay.app.common.utils.CoreApplication
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Enables the value for any given preference to be monitored and observed.
 * Any preference written or saved to will push the new value to all of the observers.
 */
class ObservablePreference<T : Any> @JvmOverloads constructor(private val preferencesKey: String,
                           private val defaultValue: T,
                           private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                                   CoreApplication.getInstance()
                           )) {

    /**
     * Gson object used to encode and decode the preferences being stored as strings.
     */
    private val gson: Gson by lazy {
        // Used only for types other than String, Long, Boolean, Int and Float. Those types are
        // stored as JSON strings.
        GsonBuilder().create()
    }

    /**
     * Replay object that is responsible for pushing new values to the observers.
     * This relay is shared between all of the observers for this preference.
     */
    private val relay: BehaviorRelay<T> by lazy {
        // Created on first call to observe() or save(). Creating it starts a background read, and
        // the relay holds no value until that read completes or a save pushes one. A saved value is
        // never replaced by the initial read.
        val value: BehaviorRelay<T> = BehaviorRelay.create()
        Observable.fromCallable { readValue() }
                .subscribeOn(Schedulers.io())
                .subscribe { initial -> synchronized(value) { if (!value.hasValue()) value.accept(initial) } }
        value
    }

    /**
     * Direct access to the stored value in the preferences. This fetches the value directly from the
     * preferences and will not retrieve the local cached value that the [observe] function will work with.
     */
    val value: T
        get() = readValue()

    /**
     * Allows observers to watch the given preference for changes. This is cached and only loaded during
     * first observation.
     */
    fun observe(): Observable<T> {
        return relay
    }

    /**
     * Saves the new value to the preferences.
     * The values can be saved to the preferences on a different thread by observing the resulting
     * completable on an alternative thread. If you want the value to be written to immediately you should
     * subscribe on the current thread.
     */
    fun save(value: T): Completable {
        // Nothing is written until the Completable is subscribed. writeValue uses commit(), so the
        // write blocks whichever thread subscribes.
        return Completable.fromAction { writeValue(value) }
    }

    /**
     * Reads the value for the key from the preferences and returns it as its correct type.
     */
    private fun readValue(): T {
        // The runtime type of defaultValue, not of the stored value, picks the storage type. The
        // casts are unchecked, so T must match that type.
        return when (defaultValue) {
            is String -> preferences.getString(preferencesKey, defaultValue) as T
            is Long -> preferences.getLong(preferencesKey, defaultValue) as T
            is Boolean -> preferences.getBoolean(preferencesKey, defaultValue) as T
            is Int -> preferences.getInt(preferencesKey, defaultValue) as T
            is Float -> preferences.getFloat(preferencesKey, defaultValue) as T
            else -> {
                // With a null default, a missing key can be told apart from a stored value, so the
                // default is never decoded.
                val storedValue = preferences.getString(preferencesKey, null)

                if (storedValue != null) {
                    // Decodes into the default's runtime class. For a default of class Foo, only
                    // Foo's fields come back from the JSON.
                    val clazz = defaultValue::class.java
                    // If Gson yields null for the stored string, the default is returned.
                    gson.fromJson(storedValue, clazz) ?: defaultValue
                } else {
                    defaultValue
                }
            }
        }
    }

    /**
     * Writes the value back into the preferences for the given key.
     */
    private fun writeValue(value: T) {
        // Must pick the same branch that readValue picks for this key, or the value is written
        // under a type that readValue won't read back.
        when (value) {
            is String -> preferences.edit().putString(preferencesKey, value).commit()
            is Long -> preferences.edit().putLong(preferencesKey, value).commit()
            is Boolean -> preferences.edit().putBoolean(preferencesKey, value).commit()
            is Int -> preferences.edit().putInt(preferencesKey, value).commit()
            is Float -> preferences.edit().putFloat(preferencesKey, value).commit()
            else -> preferences.edit().putString(preferencesKey, gson.toJson(value)).commit()
        }
        // Observers are told only after commit() returns. Touching the relay here creates it if
        // observe() was never called.
        val target = relay
        synchronized(target) { target.accept(value) }
    }
}
