/*
 * configureEnvironments registers two endpoints, each built by endpoint() from a name and a host,
 * under keys equal to those names.
 */
package com.drarotor.android

import com.ebay.app.common.networking.api.ApiEnvironment
import com.ebay.core.networking.api.Endpoint

/**
 * The market's API environments, by the server key the settings select ("Production", "Test").
 */
object ApiEnvironmentConfig {

    private const val GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID"

    @JvmStatic
    fun configureEnvironments() {
        ApiEnvironment.configure {
            apiConfig = ApiEnvironment.ApiConfigBuilder().build()
            endpoints["Production"] = endpoint(this, "Production", "api.marketplace.example")
            endpoints["Test"] = endpoint(this, "Test", "api.test.marketplace.example")
        }
    }

    /**
     * Builds an environment, then an endpoint context, then two endpoint descriptors on the same
     * host, one with path capi and one with path papi. It returns the Endpoint the context exposes
     * as classifiedsApiConstants.
     */
    private fun endpoint(api: ApiEnvironment.ApiContext, name: String, host: String): Endpoint {
        val environment = ApiEnvironment.EnvironmentContext(api) {}
        environment.baseUrl = GOOGLE_PROJECT_ID
        val context = ApiEnvironment.EndpointContext(environment)
        context.name = name
        context.host = host
        context.apiDescriptor = ApiEnvironment.PortEndpointBuilder(context).apply { path = "capi" }.build()
        context.httpEndpoint = ApiEnvironment.SimpleEndpointBuilder(context).apply { path = "papi" }.build()
        return context.classifiedsApiConstants
    }
}
