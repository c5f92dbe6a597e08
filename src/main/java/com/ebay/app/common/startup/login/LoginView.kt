/*
 * Calls the splash presenter makes on its screen: navigation, social login launch, errors, skip
 * visibility and app start.
 */
package com.ebay.app.common.startup.login

/**
 * interface for the login fragment
 */
interface LoginView {

    fun showLogin()
    fun hideLoading()
    fun openRegistration()
    fun loginWithFacebook()
    fun showError(error: String)
    fun openTerms()
    fun startApp()
    fun setSkipVisible(isVisible: Boolean)
    fun loginWithGoogle()
}
