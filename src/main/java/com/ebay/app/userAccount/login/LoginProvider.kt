/*
 * Supplies the login fragment and its class name; both are open so a subclass can substitute
 * another fragment.
 */
package com.ebay.app.userAccount.login

import com.ebay.app.userAccount.login.fragments.LoginFragment

open class LoginProvider {

    open fun createLoginFragment(): LoginFragment {
        return LoginFragment()
    }

    open fun getFragmentName(): String {
        return LoginFragment::class.java.name
    }
}
