package com.ebay.app.userAccount

/**
 * Exception for when refreshing the current OAuthToken fails
 */
class EcgOauthTokenRefreshException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
