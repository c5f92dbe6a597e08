/*
 * Sets the endpoint context's name to Production, the key withAddedServers prefers as its base.
 */
package com.ebay.app.common.networking.api

object ProductionApiContextInitializer: (ApiEnvironment.EndpointContext) -> Unit
{
    override fun invoke(context: ApiEnvironment.EndpointContext) {
        context.name = "Production"
    }
}
