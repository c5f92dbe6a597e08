/*
 * Each tracking method builds a fresh AnalyticsBuilder, tags it with the SplashScreen page name
 * and an optional label, and sends one named event. trackSplashShown sends a page view instead.
 * The presenter calls one of these before each matching view action.
 */
package com.ebay.app.common.startup.login

import com.ebay.app.common.analytics.AnalyticsBuilder

/**
 * Analytics class for the login splash screen
 */
class SplashAnalytics {

    fun trackTermsClick() {
        val builder = AnalyticsBuilder()
        builder.withPageName(getScreenName())
        builder.withLabel("Privacy")
        builder.sendEvent("UserRegistrationLegalClicked")
    }

    fun trackLoginBegin() {
        val builder = AnalyticsBuilder()
        builder.withPageName(getScreenName())
        builder.sendEvent("LoginBegin")
    }

    /**
     * Facebook and Google attempts share the LoginAttempt event and differ only by label.
     */
    fun trackFacebookLogin() {
        val builder = AnalyticsBuilder()
        builder.withPageName(getScreenName())
        builder.withLabel("Facebook")
        builder.sendEvent("LoginAttempt")
    }

    fun trackGoogleLogin() {
        val builder = AnalyticsBuilder()
        builder.withPageName(getScreenName())
        builder.withLabel("Google")
        builder.sendEvent("LoginAttempt")
    }

    fun trackSplashShown() {
        AnalyticsBuilder().sendPageView("LoginSplashScreen")
    }

    fun trackSignUpBegin() {
        val builder = AnalyticsBuilder()
        builder.withPageName(getScreenName())
        builder.sendEvent("UserRegistrationBegin")
    }

    fun trackSkip() {
        val builder = AnalyticsBuilder()
        builder.withPageName(getScreenName())
        builder.sendEvent("LoginSplashSkip")
    }

    /**
     * Also passed to UserManager as the screen name when a social login is submitted.
     */
    fun getScreenName() = "SplashScreen";
}
