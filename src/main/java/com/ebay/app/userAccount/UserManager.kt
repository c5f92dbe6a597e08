package com.ebay.app.userAccount

/**
 * The account manager under the name most of the app uses for it.
 */
typealias UserManager = UserAccountManager
