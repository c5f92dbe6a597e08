/*
 * Holds one process-wide ApiEnvironment that pairs an ApiConfig with a map of named Endpoint
 * objects. configure runs a DSL block on a fresh ApiContext, then install merges in any servers
 * stored by addServer and saves the result; addServer later rebuilds the saved instance the same
 * way. Values flow downward: ApiContext credentials are copied into each EndpointContext, and the
 * port and simple builders copy them again when building CapiConfig and PapiConfig. configure must
 * run before getInstance or addServer, since both read the lateinit instance.
 */
package com.ebay.app.common.networking.api

import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.utils.AppSettings
import com.ebay.core.networking.api.ApiCredential
import com.ebay.core.networking.api.CapiConfig
import com.ebay.core.networking.api.Endpoint
import com.ebay.core.networking.api.OauthConfig
import com.ebay.core.networking.api.PapiConfig

/**
 * The constructor is private, so instances come only from configure and withAddedServers; each
 * change builds a new object rather than editing an existing map.
 */
class ApiEnvironment private constructor(val apiConfig: ApiConfig, val endpoints: Map<String,Endpoint>) {

    companion object {
        private lateinit var instance: ApiEnvironment

        @JvmStatic
        fun getInstance(): ApiEnvironment {
            // Throws UninitializedPropertyAccessException if configure has not yet run.
            return instance
        }

        fun configure(block: ApiContext.() -> Unit) {
            val apiContext = ApiContext()
            apiContext.block()
            // apiConfig must have been set inside block, or reading the lateinit field here
            // throws; the context's own mutable endpoints map is passed through.
            install(ApiEnvironment(apiContext.apiConfig, apiContext.endpoints))
        }

        private fun install(environment: ApiEnvironment) {

            // Sending each new environment through withAddedServers, rather than storing it
            // directly, re-applies the addServer entries on top of it.
            instance = withAddedServers(environment)
        }

        /**
         * Servers added at run time (the debug settings, tests, the start command), by server
         * key. They outlive a later configure, so a config reset keeps them.
         */
        private val addedServers = linkedMapOf<String, Triple<Endpoint.Protocol, String, Int>>()

        /**
         * Adds the server key [name] for a server at protocol://host:port/ that serves CAPI under
         * capi/ and PAPI under papi/. Everything else (auth methods, credentials, OAuth, image
         * host) is taken from the "Production" endpoint, or the first one configured. Select it
         * with AppSettings.setServerKey(name) and initEndpoint().
         */
        @JvmStatic
        @JvmOverloads
        fun addServer(name: String, host: String, port: Int, protocol: Endpoint.Protocol = Endpoint.Protocol.HTTP): Endpoint {
            // Reusing a name overwrites its triple but keeps its first position in the linked map;
            // a name equal to a configured key such as Production replaces that endpoint.
            addedServers[name] = Triple(protocol, host, port)
            // Reads the lateinit instance, so configure must have run first; the rebuild starts
            // from the current endpoints, which already include earlier added servers.
            instance = withAddedServers(instance)
            // getValue cannot miss here because withAddedServers has just put this name into the
            // map.
            return instance.endpoints.getValue(name)
        }

        private fun withAddedServers(environment: ApiEnvironment): ApiEnvironment {
            // With nothing added, the same environment object is returned unchanged.
            if (addedServers.isEmpty()) return environment
            // The base is picked once, before the loop; configure supplies a map from
            // mutableMapOf, which keeps insertion order, so firstOrNull gives the earliest
            // configured entry when there is no Production key.
            val base = environment.endpoints["Production"] ?: environment.endpoints.values.firstOrNull()
                ?: throw IllegalStateException("No endpoint configured to base an added server on")
            val endpoints = LinkedHashMap(environment.endpoints)
            for ((name, server) in addedServers) {
                val (protocol, host, port) = server
                // Only the CAPI and PAPI configs change: addServer("local", "localhost", 8080)
                // yields HTTP localhost:8080 with paths capi and papi, keeping the base's
                // credentials, auth methods and image host. If the base has no such config, a new
                // one with empty credentials is made instead.
                endpoints[name] = base.copy(
                    capiConfig = base.capiConfig?.copy(protocol = protocol, host = host, port = port, path = "capi")
                        ?: CapiConfig(protocol, host, port, "capi", "", emptyList()),
                    papiConfig = base.papiConfig?.copy(protocol = protocol, host = host, port = port, path = "papi")
                        ?: PapiConfig(protocol, host, "papi", emptyList(), port)
                )
            }
            // The ApiConfig is carried over as is; only the endpoint map differs.
            return ApiEnvironment(environment.apiConfig, endpoints)
        }
    }

    @ConfigMarker
    class ApiConfigBuilder {
        /**
         * Each field reads the one declared before it, so adCounterApi through userProfileApi all start as
         * CAPI. These fields are private with no setters, so build always returns 24 CAPI slots
         * followed by MAPI.
         */
        private var adCounterApi: ApiConfig.ApiType = ApiConfig.ApiType.CAPI
        private var adDetailsApi: ApiConfig.ApiType = adCounterApi
        private var adListApi: ApiConfig.ApiType = adDetailsApi
        private var authenticationApi: ApiConfig.ApiType = adListApi
        private var categoriesApi: ApiConfig.ApiType = authenticationApi
        private var categorySuggestionsApi: ApiConfig.ApiType = categoriesApi
        private var editUserProfileApi: ApiConfig.ApiType = categorySuggestionsApi
        private var favoritesApi: ApiConfig.ApiType = editUserProfileApi
        private var locationSuggestionsApi: ApiConfig.ApiType = favoritesApi
        private var locationsApi: ApiConfig.ApiType = locationSuggestionsApi
        private var myProfileApi: ApiConfig.ApiType = locationsApi
        private var nearestLocationApi: ApiConfig.ApiType = myProfileApi
        private var notificationSubscribeApi: ApiConfig.ApiType = nearestLocationApi
        private var notificationUnsubscribeApi: ApiConfig.ApiType = notificationSubscribeApi
        private var postAdApi: ApiConfig.ApiType = notificationUnsubscribeApi
        private var registrationApi: ApiConfig.ApiType = postAdApi
        private var savedSearchApi: ApiConfig.ApiType = registrationApi
        private var searchAdsApi: ApiConfig.ApiType = savedSearchApi
        private var searchSuggestionsApi: ApiConfig.ApiType = searchAdsApi
        private var updateUserProfileApi: ApiConfig.ApiType = searchSuggestionsApi
        private var userActivationApi: ApiConfig.ApiType = updateUserProfileApi
        private var userAdDetailsApi: ApiConfig.ApiType = userActivationApi
        private var userAdsApi: ApiConfig.ApiType = userAdDetailsApi
        private var userProfileApi: ApiConfig.ApiType = userAdsApi
        private var notificationCenterApi: ApiConfig.ApiType = ApiConfig.ApiType.MAPI

        /**
         * Arguments are positional, so their order must match the ApiConfig constructor.
         */
        fun build(): ApiConfig {
            return ApiConfig(adCounterApi,adDetailsApi,adListApi,authenticationApi,categoriesApi,categorySuggestionsApi,editUserProfileApi,favoritesApi,locationSuggestionsApi,locationsApi,
                    myProfileApi,nearestLocationApi,notificationSubscribeApi,notificationUnsubscribeApi,postAdApi,registrationApi,savedSearchApi,searchAdsApi,searchSuggestionsApi,updateUserProfileApi,
                    userActivationApi,userAdDetailsApi,userAdsApi,userProfileApi,notificationCenterApi)
        }
    }

    @ConfigMarker
    class ApiContext {
        /**
         * Must be assigned inside the configure block; configure reads it right after the block
         * returns.
         */
        lateinit var apiConfig: ApiConfig
        var userAuthenticationMethod: Endpoint.UserAuthenticationMethod = Endpoint.UserAuthenticationMethod.USER_ID
        var userIdentifier: String = ""
        var httpAuthMethod: Endpoint.HttpAuthMethod = Endpoint.HttpAuthMethod.BASIC
        /**
         * Starts with one placeholder credential; setCredentials replaces the whole list instead
         * of appending to it.
         */
        private val mutableCredentials = mutableListOf(ApiCredential("bogus", "bogus"))
        /**
         * Returns the backing list itself, typed read-only, so later setCredentials calls show
         * through to anyone holding this reference.
         */
        val credentials: List<ApiCredential>
            get() = mutableCredentials
        val endpoints : MutableMap<String,Endpoint> = mutableMapOf<String,Endpoint>()

        fun setCredentials(vararg credential: Pair<String,String>) {
            mutableCredentials.clear()
            mutableCredentials.addAll(credential.map {ApiCredential(it.first, it.second)})
        }
    }


    @ConfigMarker
    class PortEndpointBuilder(private val endpointContext: EndpointContext) {
        /**
         * HTTPS on 443 unless the environment sets them (a local server takes HTTP and its port).
         */
        var protocol: Endpoint.Protocol = Endpoint.Protocol. HTTPS
        var host = endpointContext.host
        var port = 443
        lateinit var path : String
        /**
         * Copied when the builder is created, so credential changes after that point do not reach
         * the built CapiConfig.
         */
        private val credentials = endpointContext.credentials.toMutableList()

        fun build(): CapiConfig {
            // The ApiContext's userIdentifier is read at build time and passed in CapiConfig's
            // version slot.
            val apiVersion = endpointContext.environmentContext.apiContext.userIdentifier
            return CapiConfig(protocol,host,port,path,apiVersion,credentials)
        }

    }

    @ConfigMarker
    class SimpleEndpointBuilder(endpointContext: EndpointContext) {
        var protocol: Endpoint.Protocol = Endpoint.Protocol. HTTPS
        var host = endpointContext.host
        /**
         * -1 leaves the scheme's default port.
         */
        var port = -1
        lateinit var path : String
        private val credentials = endpointContext.credentials.toMutableList()

        fun build(): PapiConfig {
            // PapiConfig takes the port last, unlike CapiConfig, and has no version argument.
            return PapiConfig(protocol,host,path,credentials,port)
        }

    }

    @ConfigMarker
    class EndpointContext(val environmentContext: EnvironmentContext) {
        var apiDescriptor : CapiConfig? = null
        var httpEndpoint : PapiConfig? = null
        var sslConfig : OauthConfig? = null
        var sslEnabled : Boolean = false
        lateinit var name: String
        var host = ""
        var basePath = ""
        /**
         * A snapshot of the ApiContext credentials taken when this context is constructed; a later
         * setCredentials does not change it.
         */
        val credentials = environmentContext.apiContext.credentials.toMutableList()

        /**
         * Built on first access only, from values read at that moment; apiDescriptor,
         * httpEndpoint, sslConfig, sslEnabled, basePath and the environment's baseUrl and
         * imageHost must be set before then, because later changes are ignored.
         */
        val classifiedsApiConstants: Endpoint by lazy {
            val appSettings = AppSettings.getInstance()
            val httpAuthMethod = environmentContext.apiContext.httpAuthMethod
            val userAuthenticationMethod = environmentContext.apiContext.userAuthenticationMethod
            val baseUrl = environmentContext.baseUrl
            val sslEnabled = sslEnabled
            val basePath = basePath
            val descriptor = apiDescriptor
            val endpt = httpEndpoint
            val authenticationConfig = sslConfig
            val imageHost = environmentContext.imageHost
            Endpoint(appSettings,httpAuthMethod,userAuthenticationMethod,baseUrl,sslEnabled,basePath,descriptor,endpt,authenticationConfig,imageHost)

        }

    }

    @ConfigMarker
    class EnvironmentContext(val apiContext: ApiContext, val initializer: EndpointContext.() -> Unit) {
        var baseUrl = ""
        /**
         * Passed to Endpoint as the image host unless the environment sets its own.
         */
        var imageHost = "images.example"
    }
}
