package com.ebay.app.userAccount.login.socialLogin

/**
 * The running social sign-in ([SocialLogin.start], [SocialLogin.getCurrent], [SocialLogin.reset])
 * under the name the start-up screens use for it.
 */
typealias SocialLoginController = SocialLogin
