package com.ebay.core.networking.api

/**
 * One basic-auth user name and password for an API.
 */
data class ApiCredential(val username: String, val password: String)
