/*
 * Declares an empty public class with no fields or methods.
 */
package com.ebay.app.userAccount.registration.flow;

public class UserAccountState {
}
