package com.ebay.core.networking.api

/**
 * Papi Config.
 */
data class PapiConfig(
    val protocol: Endpoint.Protocol,
    val host: String,
    val path: String,
    val apiCredentials: List<ApiCredential>,
    /**
     * -1 for the scheme's default port.
     */
    val port: Int = -1
)
