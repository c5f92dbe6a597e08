package com.ebay.app.userAccount

/**
 * Exception for when saving the OAuthResponse fails
 */
class EcgOauthResponseSaveException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
