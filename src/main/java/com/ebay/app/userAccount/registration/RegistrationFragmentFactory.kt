/*
 * Supplies the first registration fragment and its class name. Both methods are open so a subclass
 * can swap them, and they should name the same class.
 */
package com.ebay.app.userAccount.registration

import com.ebay.app.userAccount.register.fragments.RegistrationGetStartedFragment

open class RegistrationFragmentFactory {
    open fun createFragment(): RegistrationGetStartedFragment = RegistrationGetStartedFragment()

    open fun getFragmentClassName(): String = RegistrationGetStartedFragment::class.java.name
}
