/*
 * Bus event carrying the error text from a failed profile save.
 */
package com.ebay.app.userAccount.event

data class UserProfileUpdateErrorEvent(val error: String)
