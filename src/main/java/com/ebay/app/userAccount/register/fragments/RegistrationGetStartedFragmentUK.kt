package com.ebay.app.userAccount.register.fragments

/**
 * The get-started screen that holds a social sign-in until the marketing opt-in is answered,
 * under the name the app configuration uses for it.
 */
typealias RegistrationGetStartedFragmentUK = RegistrationGetStartedFragment2
