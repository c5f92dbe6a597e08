package com.ebay.app.userAccount

/**
 * Exception for when loading the OAuthResponse fails
 */
class EcgOauthResponseLoadException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
