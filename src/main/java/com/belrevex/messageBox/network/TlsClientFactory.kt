/*
 * Builds an OkHttpClient whose TLS specs put six AES-GCM suites ahead of OkHttp's stock modern and
 * compatible suite lists, with a cleartext spec last. OkHttp tries the three specs in the order
 * they are listed.
 */
package com.belrevex.messageBox.network

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.internal.Util

class TlsClientFactory {
    fun getClient(): OkHttpClient {
        return buildClient()
    }

    private fun buildClient(): OkHttpClient {
        val okBuilder = OkHttpClient.Builder()

        val extraSuites = arrayOf(
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256
        )

        // cipherSuites() is null for a spec that allows every enabled suite, and the !! turns that
        // into a NullPointerException.
        val modernCiphers = arrayOf(*ConnectionSpec.MODERN_TLS.cipherSuites()!!.toTypedArray())
        val compatibleCiphers = arrayOf(*ConnectionSpec.COMPATIBLE_TLS.cipherSuites()!!.toTypedArray())
        val modern = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .cipherSuites(*mergeCipherSuites(extraSuites, modernCiphers)!!)
                .build()
        val compatible = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .cipherSuites(*mergeCipherSuites(extraSuites, compatibleCiphers)!!)
                .build()

        okBuilder.connectionSpecs(Util.immutableList(modern, compatible, ConnectionSpec.CLEARTEXT))

        return okBuilder.build()
    }

    private fun mergeCipherSuites(
            priority: Array<CipherSuite>?,
            secondary: Array<CipherSuite>?
    ): Array<CipherSuite>? {
        // When both arrays are present, the result is priority followed by secondary, with
        // duplicates kept; for example, 6 extra plus 10 stock suites gives 16 entries. Only two
        // nulls give null.
        return when {
            priority != null && secondary == null -> priority.clone()
            priority == null && secondary != null -> secondary.clone()
            priority != null && secondary != null -> priority + secondary
            else -> null
        }
    }
}
