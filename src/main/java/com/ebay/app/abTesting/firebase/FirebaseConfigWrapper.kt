package com.ebay.app.abTesting.firebase

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Reads typed values from Firebase remote config. A key without a remote value, or a null config
 * (debug), gives the caller's default.
 */
class FirebaseConfigWrapper(private val remoteConfig: FirebaseRemoteConfig?) {

    private val loaded = BehaviorSubject.create<Boolean>()

    private fun value(key: String): String? =
        remoteConfig?.getString(key)?.takeIf { it.isNotEmpty() }

    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean =
        when (value(key)?.lowercase()) {
            "true", "1", "yes", "on" -> true
            "false", "0", "no", "off" -> false
            else -> default
        }

    @JvmOverloads
    fun getString(key: String, default: String = ""): String = value(key) ?: default

    @JvmOverloads
    fun getInt(key: String, default: Int = 0): Int = value(key)?.trim()?.toIntOrNull() ?: default

    @JvmOverloads
    fun getLong(key: String, default: Long = 0L): Long = value(key)?.trim()?.toLongOrNull() ?: default

    @JvmOverloads
    fun getStringCsvAsList(key: String, default: String = ""): List<String> =
        getString(key, default).split(",").map { it.trim() }.filter { it.isNotEmpty() }

    @JvmOverloads
    fun getStringCsvAsSet(key: String, default: String = ""): Set<String> =
        getStringCsvAsList(key, default).toSet()

    /** The JSON config of an A/B test group, or "" when there is none. */
    fun getAbConfig(key: String): String = value(key) ?: ""

    fun getAppConfigKeys(): Set<String> = remoteConfig?.getKeysByPrefix("") ?: emptySet()

    fun notifyFirebaseLoaded(success: Boolean) {
        loaded.onNext(success)
    }

    /** Emits whether the last load succeeded, now if a load already ended, else once it does. */
    fun listenForFirebaseConfigLoad(): Observable<Boolean> = loaded
}

fun FirebaseConfigWrapper.getBoolean(key: String): Boolean = getBoolean(key, false)
