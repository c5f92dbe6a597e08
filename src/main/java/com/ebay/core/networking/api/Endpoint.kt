package com.ebay.core.networking.api

import com.ebay.core.interfaces.AppSettingsCoreInterface

/**
 * Each API Endpoint has its own specific set of endpoint attributes.
 */
data class Endpoint(private var appSettingsCoreInterface: AppSettingsCoreInterface,
                    val httpAuthMethod: HttpAuthMethod,
                    val userAuthenticationMethod: UserAuthenticationMethod,
                    val googleProjectId: String,
                    val allowUntrustedCerts: Boolean,
                    val deepLinkURLRegexp: String,

                    /**
                     * Capi config
                     */
                    val capiConfig: CapiConfig?,


                    /**
                     * Papi config
                     */
                    val papiConfig: PapiConfig?,

                    /**
                     * OAuth config
                     */
                    val oauthConfig: OauthConfig?,

                    val whiteListedImageUrl: String
) {
    /**
     * The host of the classifieds API.
     */
    fun getHost(): String = capiConfig?.host ?: papiConfig?.host ?: ""

    /**
     * The host of the ad images.
     */
    val imageHost: String
        get() = whiteListedImageUrl

    /**
     * The base path of the server's URLs (also the start of its image paths).
     */
    val basePath: String
        get() = deepLinkURLRegexp

    /**
     * The image settings, which the endpoint holds itself.
     */
    val imageConfig: Endpoint
        get() = this

    /**
     * Endpoint Protocol. The only possible choices are HTTP, HTTPS
     */
    enum class Protocol(val value: String) {
        /**
         * value holds the lowercase scheme text, so HTTPS.value is "https" while HTTPS.name is
         * "HTTPS".
         */
        HTTP("http"),
        HTTPS("https")
    }

    /**
     * Http Authentication Method. The only possible choices are None, Basic, OAuth.
     */
    enum class HttpAuthMethod {
        /**
         * Only the listed constants are valid; anything else must be mapped before it reaches an
         * Endpoint.
         */
        NONE,
        BASIC,
        OAUTH
    }

    /**
     * User Authentication Method. The possible choices are None, Email, User Id.
     */
    enum class UserAuthenticationMethod {
        /**
         * EMAIL and USER_ID name how the user is identified; NONE sends no user identity.
         */
        NONE,
        EMAIL,
        USER_ID
    }
}
