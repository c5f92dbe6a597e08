/*
 * Creates the Retrofit mock service. One OkHttp client is built on first use and reused for every
 * service. It has the SSL policy, a credential-rotating authenticator for PAPI, the PAPI header
 * interceptor and then any extra interceptors. The base URL is worked out again on each call,
 * using the PAPI config with its path swapped for mapi, or a fixed fallback URL when there is
 * none.
 */
package com.ebay.app.common.networking

import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.networking.auth.CredentialRotatingAuthenticator
import com.ebay.app.common.utils.AppSettingsImpl
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MockServiceFactory {

    companion object {
        /**
         * Lazy, so the client is built with extraInterceptors as they stand at that moment. Later
         * additions do not reach it.
         */
        private val clientLazy: Lazy<OkHttpClient> = lazy {
            createClientBuilder().build()
        }

        private val extraInterceptors: ArrayList<Interceptor> = arrayListOf()

        private fun createClientBuilder(): OkHttpClient.Builder {
            val builder = OkHttpClient.Builder()
            val appConfig = DefaultAppConfig.getInstance()

            appConfig.sslPolicy.configureClient(builder)

            // OkHttp calls the authenticator when a response is a 401 challenge.
            builder.authenticator(CredentialRotatingAuthenticator(ApiConfig.ApiType.PAPI))

            builder.interceptors().add(PapiHeaderInterceptor())
            builder.interceptors().addAll(extraInterceptors)
            return builder
        }

        private fun buildClient(): OkHttpClient {
            return clientLazy.value
        }
    }

    fun createMockService(): MockableService {
        val builder = Retrofit.Builder()
            // The mock API sits beside PAPI on the server chosen in the settings, under mapi/.
            .baseUrl(AppSettingsImpl.getInstance().serverEndpoint.papiConfig
                ?.let { PapiBaseUrlFactory(it.copy(path = "mapi")).createBaseUrl() } ?: HttpUrl.get("http://mock-api.example"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .callbackExecutor(AppExecutors.executor)
            .client(buildClient())

        return builder.build().create(MockableService::class.java)
    }
}
