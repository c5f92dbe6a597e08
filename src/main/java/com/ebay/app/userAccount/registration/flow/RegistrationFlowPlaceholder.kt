/*
 * Declares an empty class with no members or behavior.
 */
package com.ebay.app.userAccount.registration.flow

class RegistrationFlowPlaceholder
