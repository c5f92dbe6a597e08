package com.ebay.app.userAccount.login.socialLogin;

/**
 * Empty package-private class with no fields, methods or behavior.
 */
class LoginPlaceholder {
}
