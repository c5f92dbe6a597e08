/*
 * Turns on sslEnabled for a given endpoint context and changes nothing else.
 */
package com.ebay.app.common.networking.api

object QaApiContextInitializer: (ApiEnvironment.EndpointContext) -> Unit
{
    override fun invoke(context: ApiEnvironment.EndpointContext) {
        context.sslEnabled = true
    }
}
