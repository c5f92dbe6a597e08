/*
 * Retrofit interface for the OpenID Connect token endpoint of the realm named by countryPath,
 * where both methods POST form-encoded fields to the same URL. authenticateUser sends a username
 * and password and returns a Single that runs on subscription. refreshTokenSync sends a refresh
 * token and returns a Call that does nothing until the caller executes or enqueues it.
 */
package com.ebay.app.common.networking

import com.ebay.app.userAccount.models.OauthAuthentication
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface EcgOauthService {

    @POST("auth/realms/{countryPath}/protocol/openid-connect/token")
    @FormUrlEncoded
    fun authenticateUser(@Path("countryPath") countryPath: String,
                         @Field("username") username: String,
                         @Field("password") password: String,
                         @Field("scope") scope: String,
                         @Field("client_id") clientId: String,
                         @Field("grant_type") grantType: String): Single<OauthAuthentication>

    @POST("auth/realms/{countryPath}/protocol/openid-connect/token")
    @FormUrlEncoded
    fun refreshTokenSync(@Path("countryPath") countryPath: String,
                         @Field("refresh_token") refreshToken: String,
                         @Field("scope") scope: String,
                         @Field("client_id") clientId: String,
                         @Field("grant_type") grantType: String): Call<OauthAuthentication>
}
