/*
 * Holds a user id, email and nickname, each of which may be null.
 */
package com.ebay.app.userAccount.login.greeting

data class PasswordResetGreeting(val userId: String?, val userEmail: String?, val userNickname: String?) {
}
