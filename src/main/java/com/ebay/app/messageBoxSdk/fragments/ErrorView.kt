/*
 * The two error reactions ErrorHandler can ask of a screen.
 */
package com.ebay.app.messageBoxSdk.fragments

interface ErrorView {
    fun showNetworkFailure()
    fun showSessionTimeout()
}
