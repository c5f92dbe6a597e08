package com.ebay.app.common.analytics

import okhttp3.Request

/**
 * Where the API interceptor reports the latency of each request. NetworkLatencyTracker samples
 * these into analytics hits.
 */
interface NetworkLatency {

    fun trackLatency(request: Request, responseCode: Int, latencyMs: Long)

    companion object {
        // Latencies are dropped until the analytics tracker is in the build.
        private val instance: NetworkLatency = object : NetworkLatency {
            override fun trackLatency(request: Request, responseCode: Int, latencyMs: Long) {}
        }

        @JvmStatic
        fun getInstance(): NetworkLatency = instance
    }
}
