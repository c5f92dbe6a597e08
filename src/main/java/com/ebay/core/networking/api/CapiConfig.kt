package com.ebay.core.networking.api

/**
 * Capi Config.
 */
data class CapiConfig(val protocol: Endpoint.Protocol,
                      val host: String,
                      val port: Int,
                      val path: String,
                      val apiVersion: String,
                      val apiCredentials: List<ApiCredential>
)
