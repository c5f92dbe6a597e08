/*
 * Declares an endpoint's OAuth protocol, client id and client secret as getter-only properties
 * with no backing fields.
 */
package com.ebay.core.networking.api

class OauthConfig {
    val protocol: Endpoint.Protocol
        get() = throw NullPointerException()

    val clientId: String
        get() = throw NullPointerException()

    val clientSecret: String
        get() = throw NullPointerException()
}
