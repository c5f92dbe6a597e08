/*
 * Turns a failed Retrofit response into an ApiError whose message depends on how the selected
 * server endpoint authenticates. parseError first checks usesOpenIdConnect; if it is true, it
 * reads an OAuth error body and picks a localized login message, otherwise it reads a PAPI or CAPI
 * error body according to apiConfig. The HTTP status code is mapped through HttpErrors and kept
 * alongside the raw code.
 */
package com.ebay.app.common.networking.api

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.networking.api.auth.ErrorParser
import com.ebay.app.common.networking.api.auth.RawCapiError
import com.ebay.app.common.networking.api.auth.RawOpenAuthError
import com.ebay.app.common.networking.api.auth.RawPapiError
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.core.networking.api.Endpoint
import com.drarotor.android.beta.R
import retrofit2.Response

/**
 * Interprets the data in a retrofit response and maps it to an error.
 */
class ResponseErrorMapper(
        private val appSettings: AppSettings = AppSettings.getInstance(),
        private val appInstance: DefaultAppInstance = DefaultAppInstance.getInstance(),
        private val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig(),
        private val apiConfig: ApiConfig = DefaultAppConfig.getInstance().apiConfig
) : ErrorParser {

    companion object {
        /**
         * Matched against a lowercased error description, so it must stay lowercase.
         */
        const val SIGN_IN_ERROR = "invalid user credentials"
    }

    override fun <T> parseError(response: Response<T>): ApiError {
        val errorMessage : String
        if (usesOpenIdConnect()) {
            // Open ID Connect - use our standard error message instead of the OAuth error message
            val outputStream = response.errorBody()?.byteStream()
            val oauthError = RawOpenAuthError.parse(outputStream)
            // An empty description never counts as a sign-in match; otherwise the check is a
            // case-insensitive substring test.
            val containsSignInError = oauthError.errorDescription.isNotEmpty()
                    && oauthError.errorDescription.toLowerCase().contains(SIGN_IN_ERROR)
            if (containsSignInError) {
                // Invalid credentials get the sign-in specific error message
                errorMessage = appInstance.getString(R.string.EcgOauthLoginError)
                        ?: appInstance.getString(R.string.loginFailureDialogMessage)
            } else {
                // Any other OAuth failure gets the generic login failure text, so the server's own
                // description is not shown on this path.
                errorMessage = appInstance.getString(R.string.loginFailureDialogMessage)
            }
        }
        else {
            // Any type other than PAPI, including MAPI, is parsed as a CAPI error body.
            if (apiConfig.apiType == ApiConfig.ApiType.PAPI) {
                val outputStream = response.errorBody()?.byteStream()
                val error: RawPapiError = RawPapiError.createFromResponse(outputStream)
                errorMessage = error.message
            }
            else {
                val outputStream = response.errorBody()?.byteStream()
                val error: RawCapiError = RawCapiError.createFromResponse(outputStream)
                errorMessage = error.firstErrorMessage
            }
        }

        // Both the mapped error code and the raw HTTP code are kept.
        return ApiError(HttpErrors.toApiErrorCode(response.code()), response.code(), errorMessage)
    }

    private fun usesOpenIdConnect() : Boolean {
        // Both conditions are required: the selected endpoint must use OAUTH and the remote config
        // flag must be true.
        return appSettings.getServerEndpoint().httpAuthMethod == Endpoint.HttpAuthMethod.OAUTH
                && firebaseConfig.getBoolean("bUseOpenIdConnect")
    }
}
