package com.ebay.app.userAccount

/**
 * Exception for when the token exchange fails
 */
class EcgTokenExchangeException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
