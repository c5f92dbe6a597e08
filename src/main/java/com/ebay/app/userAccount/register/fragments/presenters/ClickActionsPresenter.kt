/*
 * Forwards each tap straight to one view navigation call and keeps no state, so all behaviour
 * lives in the ClickActionsView implementation.
 */
package com.ebay.app.userAccount.register.fragments.presenters

class ClickActionsPresenter(private val view: ClickActionsView) {

    fun onNextTapped() =
            view.goBack()

    fun onBackTapped() =
            view.goBack()

    fun onHelpTapped() =
            view.openHelpScreen()

    fun onFacebookTapped() =
            view.openFacebook()

    fun onGoogleTapped() =
            view.openTerms()

    interface ClickActionsView {

        fun openTerms()
        fun openHelpScreen()
        fun goBack()
        fun openFacebook()
    }
}
