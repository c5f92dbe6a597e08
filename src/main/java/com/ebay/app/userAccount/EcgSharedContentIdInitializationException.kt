package com.ebay.app.userAccount

/**
 * Exception for when initializing the Shared Content ID fails
 */
class EcgSharedContentIdInitializationException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
