package com.ebay.app.userAccount.data;

/**
 * Holds the signed-in user's account, made by the app configuration.
 */
public class UserAccountRepository {
}
