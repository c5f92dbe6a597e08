/*
 * Supplies the UK variant of the registration get-started screen, both when creating the fragment
 * and when reporting its class name, so the instance and the name always match.
 */
package com.drarotor.android

import com.ebay.app.userAccount.register.fragments.RegistrationGetStartedFragment
import com.ebay.app.userAccount.register.fragments.RegistrationGetStartedFragmentUK
import com.ebay.app.userAccount.registration.RegistrationFragmentFactory

class GetStartedFragmentFactory : RegistrationFragmentFactory() {
    override fun createFragment(): RegistrationGetStartedFragment {
        return RegistrationGetStartedFragmentUK()
    }

    override fun getFragmentClassName(): String {
        return RegistrationGetStartedFragmentUK::class.java.name
    }
}
