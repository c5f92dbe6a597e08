package com.ebay.app.userAccount.login

/**
 * How a password-reset link carries its token: the name of the query parameter that holds it.
 */
class PasswordResetConfig(val tokenParameterName: String = "token")
