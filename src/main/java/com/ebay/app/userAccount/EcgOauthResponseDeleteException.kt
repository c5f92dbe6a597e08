package com.ebay.app.userAccount

/**
 * Exception for when deleting the current OAuthResponse fails
 */
class EcgOauthResponseDeleteException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
