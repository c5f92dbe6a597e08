/*
 * Turns an auth error body read from a stream into an error code and a readable description, using
 * the Gson field names error and error_description.
 */
package com.ebay.app.common.networking.api.auth

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Models the format of an API auth error as return by the api
 */
data class RawOpenAuthError(@SerializedName("error") private val error: String,
                            @SerializedName("error_description") val errorDescription: String) {
    companion object {
        fun parse(inputStream: InputStream?): RawOpenAuthError {
            return try {
                GsonBuilder().create().fromJson(InputStreamReader(inputStream), RawOpenAuthError::class.java)
            } catch (ex: Exception) {
                // Parsing never throws to the caller. A null stream makes the InputStreamReader
                // constructor throw, and that lands here with malformed JSON as a blank instance.
                RawOpenAuthError("", "")
            }
        }
    }
}
