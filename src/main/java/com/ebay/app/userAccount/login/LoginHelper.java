package com.ebay.app.userAccount.login;

/**
 * Helps the login screens, made by the app configuration.
 */
public class LoginHelper {
}
