/*
 * Creates the Retrofit OAuth service. The base URL is built once from the server endpoint's OAuth
 * config and then cached for the process. Each call makes a fresh OkHttp client with the SSL
 * policy applied, then ApiInterceptor, then the auth manager's interceptors. Rx adapters and the
 * shared executor handle callbacks.
 */
package com.ebay.app.common.networking

import android.net.Uri
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.userAccount.login.EcgAuthManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class EcgServiceFactory {

    companion object {
        /**
         * Lazy, so a server endpoint change after first use does not change the cached URL.
         */
        private val baseUrlLazy: Lazy<String> = lazy {
            resolveBaseUrl()
        }

        private fun createClientBuilder(): OkHttpClient.Builder {
            val builder = OkHttpClient.Builder()
            val appConfig = DefaultAppConfig.getInstance()

            appConfig.sslPolicy.configureClient(builder)

            // Added ahead of the auth interceptors, so it runs outermost and its timing includes
            // theirs.
            builder.interceptors().add(ApiInterceptor())
            EcgAuthManager.instance.applyInterceptors(builder)
            return builder
        }

        private fun resolveBaseUrl(): String {
            val appSettings = AppSettings.getInstance()
            // The scheme comes from the protocol value and the authority from clientId.
            val oauthConfig = appSettings.serverEndpoint?.oauthConfig

            // the URL parts come from the OAuth config; without one they stay empty
            return Uri.Builder()
                .scheme(oauthConfig?.protocol?.value ?: "")
                .authority(oauthConfig?.clientId ?: "")
                .build()
                .toString()
        }

        private fun readCachedBaseUrl(): String {
            return baseUrlLazy.value
        }
    }

    fun createOauthService(): EcgOauthService {
        val builder = Retrofit.Builder()
            .baseUrl(readCachedBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .callbackExecutor(AppExecutors.executor)
            .client(createClientBuilder().build())

        return builder.build().create(EcgOauthService::class.java)
    }

    fun addInterceptor(interceptor: Interceptor) {
        EcgAuthManager.instance.addInterceptor(interceptor)
        // The new interceptor is registered with the auth manager, then the existing API session
        // is cleared.
        ApiServiceImpl.getInstance().clearSession()
    }
}
