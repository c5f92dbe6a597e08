@file:JvmName("DebugPreferenceUtils")

package com.ebay.app.common.debug

import android.content.Context
import app.logging.AppLog
import com.ebay.app.abTesting.firebase.FirebaseTestId
import com.ebay.app.abTesting.firebase.model.FirebaseTestConfig
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.AppSettingsImpl
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.Locale

private val onConfig = "{status:\"on\", abLabel:\"Firebase_On\"}"
private val onTestingConfig = "{status:\"onTesting\", abLabel:\"Firebase_OnTesting\"}"
private val offConfig = "{status:\"off\", abLabel:\"Fireabase_Off\"}"

private val logTag = AppLog.shortenTag("DebugPreferenceUtils")

/**
 * Set the ab test override.
 */
fun putOverride(key: String, value: String?) {
  val editor = CoreApplication.getInstance()
      .getSharedPreferences(AppSettingsImpl.AB_OVERRIDES_KEY, Context.MODE_PRIVATE)
      .edit()
  // A null value removes the key, as SharedPreferences treats putString with null like remove.
  editor.putString(key, value)
  editor.apply()
}

/**
 * Set value of fallback ab test override
 *
 * @param key   key
 * @param value value
 */
fun putFallbackOverride(key: String, value: String?) {
  val editor = CoreApplication.getInstance()
      .getSharedPreferences(AppSettingsImpl.CONFIG_OVERRIDES_KEY, Context.MODE_PRIVATE)
      .edit()
  editor.putString(key, value)
  editor.apply()
}

/**
 * Set the ab test override. Values starting with "@off", "@onTesting" or "@on"
 * are replaced by the matching preset config.
 */
fun putAbTestOverride(key: String, value: String?) {
  val editor = CoreApplication.getInstance()
      .getSharedPreferences(AppSettingsImpl.AB_OVERRIDES_KEY, Context.MODE_PRIVATE)
      .edit()
  // "@onTesting" is tested before "@on" because it also starts with "@on"; swapping them would
  // store the on preset. Matching is by prefix, so "@offline" also stores the off preset.
  val override =
  if (value?.startsWith("@off") == true) {
    offConfig
  }
  else if (value?.startsWith("@onTesting") == true) {
    onTestingConfig
  }
  else if (value?.startsWith("@on") == true) {
    onConfig
  }
  else {
    value
  }
  editor.putString(key, override)
  editor.apply()
}

/**
 * Saves a Firebase test ID override; a null value stores the empty test ID.
 *
 * @param key   saved override key
 * @param value value
 */
fun putFirebaseTestIdOverride(key: String, value: String?) {
  val editor = CoreApplication.getInstance()
    .getSharedPreferences("FirebaseAbTestIdOverride", Context.MODE_PRIVATE)
    .edit()
  // Stores the empty test ID's value rather than null, so the key is kept instead of removed.
  editor.putString(key, value ?: FirebaseTestId.EMPTY.value)
  editor.apply()
}

/**
 * Get value of fallback ab test override
 *
 * @param key   key
 */
fun getFallbackOverride(key: String): String? {
  return CoreApplication.getInstance()
      .getSharedPreferences(AppSettingsImpl.CONFIG_OVERRIDES_KEY, Context.MODE_PRIVATE)
      .getString(key, null)
}


/**
 * Parses the ab test override for [key], or returns null if it can't be parsed.
 */
fun getFirebaseTestConfig(key: String): FirebaseTestConfig? {
  // Reads the AB overrides file, not the fallback config file.
  val override = getOverride(key)
  return try {
    // Gson returns null for a null override instead of throwing, so a missing key yields null
    // without the warning.
    Gson().fromJson(override, FirebaseTestConfig::class.java)
  } catch (e: JsonSyntaxException) {
    AppLog.warn(logTag, "Could not parse firebase test config override")
    null
  }

}


/**
 * Remove the ab test override.
 */
fun removeOverride(key: String) {
  val editor = CoreApplication.getInstance()
      .getSharedPreferences(AppSettingsImpl.AB_OVERRIDES_KEY, Context.MODE_PRIVATE)
      .edit()
  editor.remove(key)
  editor.apply()
}

/**
 * Removal of fallback ab test override
 *
 * @param key   key
 */
fun removeFallbackOverride(key: String) {
  val editor = CoreApplication.getInstance()
      .getSharedPreferences(AppSettingsImpl.CONFIG_OVERRIDES_KEY, Context.MODE_PRIVATE)
      .edit()
  editor.remove(key)
  editor.apply()
}

/**
 * Get the ab test override.
 */
fun getOverride(key: String): String? {
  return CoreApplication.getInstance()
      .getSharedPreferences(AppSettingsImpl.AB_OVERRIDES_KEY, Context.MODE_PRIVATE)
      .getString(key, null)
}

/**
 * Returns the first variant whose override under "<testName>_<variant>" is not set to off.
 */
fun firstEnabledVariant(testName: String, variants: Array<String>?): String? {
  variants?.forEach { variant ->
    val override = getOverride("${testName}_${variant.lowercase(Locale.getDefault())}")
    try {
      val firebaseTestConfig = Gson().fromJson(override, FirebaseTestConfig::class.java)
      // A variant with no override parses to null, which is not OFF, so it counts as enabled. Only
      // an explicit off status skips a variant, and an unparseable one is logged and skipped.
      if (firebaseTestConfig?.status != FirebaseTestConfig.TestStatus.OFF) return variant
    } catch (e: JsonSyntaxException) {
      AppLog.warn(logTag, "Could not parse firebase test config override")
    }
  }
  // Also reached when variants is null or empty.
  return null
}

/**
 * Removes a saved Firebase test ID override.
 *
 * @param key saved override key
 */
fun removeFirebaseTestIdOverride(key: String) {
  val editor = CoreApplication.getInstance()
      .getSharedPreferences("FirebaseAbTestIdOverride", Context.MODE_PRIVATE)
      .edit()
  editor.remove(key)
  editor.apply()
}
